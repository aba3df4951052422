/*
 * Empty class; NewsJsonParser's placeholder field has this type and is only set to null.
 */
package com.elsalix.news;

public final class EmptyMarker {
}
