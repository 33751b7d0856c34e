// Stand-in for the dsp.fft library's Fft: hands on to JTransforms' real forward FFT.
package dsp.fft.core.impl;

import org.jtransforms.fft.DoubleFFT_1D;

public class Fft {
	private final DoubleFFT_1D fft;

	public Fft(int n) {
		fft = new DoubleFFT_1D(n);
	}

	// in place: leaves interleaved re/im pairs (a[1] holds the Nyquist term's real part)
	public void transform(double[] a) {
		fft.realForward(a);
	}
}
