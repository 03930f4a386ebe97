/*
 * Abstract holder for an output byte array and a count of its used bytes.
 */
package com.lanlador.flashgameplayer;

abstract class ByteChunk
{

    ByteChunk()
    {
    }

    byte output[];
    int outputLength;
}
