/*
 * Plain holder of one frame's header values, each starting at zero.
 */
package app.image;

public class FrameHeader {
    public byte left = 0;
    public byte top = 0;
    public byte right = 0;
    public byte bottom = 0;
    public byte flags = 0;
    public int size = 0;
    public byte type = 0;
}
