package com.pelvarex;

/**
 * Extra per-stream state that ZStream keeps beside the deflate and inflate states; the work
 * itself is done by java.util.zip, so it holds nothing.
 */
final class ZStreamAux {
}
