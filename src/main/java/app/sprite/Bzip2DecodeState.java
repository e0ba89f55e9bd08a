/*
 * Holds the mutable state of a bzip2 block decoder. It has no behavior, so decoding code reads and
 * writes the public fields directly.
 */
package app.sprite;

public class Bzip2DecodeState {

    public int origPtr = 0;
    /**
     * Starts null and is allocated per block.
     */
    public int tt[] = null;
    public int nblock = 0;
    public byte ll8[] = null;
    public int unzftab[] = new int[256];
    public int cftab[] = new int[257];
    public boolean inUse[] = new boolean[256];
    public boolean inUse16[] = new boolean[16];
    public byte seqToUnseq[] = new byte[256];
    public int blockRandomised = 0;
    public int nInUse = 0;
    public int alphaSize = 0;
    /**
     * Sized for the bzip2 maximum of 18002 selectors.
     */
    public byte selector[] = new byte[18002];
    public byte selectorMtf[] = new byte[18002];
    /**
     * Has one row per Huffman table, six at most, with up to 258 symbols each.
     */
    public byte len[][] = new byte[6][258];
    public int limit[][] = new int[6][258];
    public int base[][] = new int[6][258];
    public int perm[][] = new int[6][258];
    public int minLens[] = new int[6];
    public int nSelectors = 0;
    public int tPos = 0;
    public byte mtfa[] = new byte[4096];
    public int mtfBase[] = new int[16];
    public int count = 0;
    public int nextSym = 0;
    public byte ch = 0;
    public int groupNo = 0;
    public int groupPos = 0;

    public byte inputBuffer[];
    public int streamEnd = 0;
    public int blockSize100k = 0;
    public int currBlockNo = 0;
    public int last = 0;
    public int computedBlockCrc = 0;
    public int storedBlockCrc = 0;
    public int state = 0;
}
