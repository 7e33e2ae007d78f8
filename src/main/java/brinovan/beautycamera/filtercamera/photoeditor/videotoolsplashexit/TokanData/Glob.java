package brinovan.beautycamera.filtercamera.photoeditor.videotoolsplashexit.TokanData;

/**
 * Values shared between screens.
 */
public class Glob {
    /** Path of the picture that ShareActivity shows and shares. */
    public static String _url;
}
