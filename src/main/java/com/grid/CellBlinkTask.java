/*
 * Counts ticks on its GridCell, sending code 6 each run; on the second tick it stops the cell's
 * blink and resets the count.
 */
package com.grid;

import com.lorsaren.bacai.MessageSender;

import java.util.TimerTask;

final class CellBlinkTask extends TimerTask
{
    final GridCell owner;
    
    CellBlinkTask( GridCell cell )
    {
        super();
        owner = cell;
    }
    
    public final void run()
    {
        MessageSender.sendCode( 6 );
        owner.blinkCount++;
        if( owner.blinkCount >= 2 )
        {
            owner.stopBlink();
            owner.blinkCount = 0;
        }
    }
}
