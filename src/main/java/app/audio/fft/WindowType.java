package app.audio.fft;

/**
 * The window types that WindowFunction knows.
 */
public final class WindowType {
	public static final int TRIANGLE = 0;
	public static final int HANN = 1;
	public static final int HAMMING = 2;
	public static final int BLACKMAN = 3;
	public static final int RECTANGLE = 4;

	private WindowType() {
	}
}
