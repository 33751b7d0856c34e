/*
 * Finds the dominant frequency in one block of samples. analyze windows the data, runs the FFT on
 * it and reads the result back from the samples array. It then turns each real/imaginary pair into
 * a magnitude and picks the largest bin. The constructor's size fixes the FFT length, the window
 * length and the size/2 magnitude bins, and every input block must match it.
 */
package app.audio.fft;

import dsp.fft.core.impl.Fft;

public class SpectrumAnalyzer {
	private Fft fft;
	private WindowFunction window;
	private double[] samples;
	private double[] magnitudes;
	private int size;

	private boolean windowed;

	public SpectrumAnalyzer(int size, int windowType) {
		this.size = size;
		this.fft = new Fft(size);
		window = new WindowFunction(size, windowType);
		samples = new double[size];
		magnitudes = new double[size / 2];
		windowed = false;
	}

	private void transform() {
		windowed = true;
		fft.transform(samples);
	}

	private void computeMagnitudes() {
		if (!windowed) {
			transform();
		}

		// samples hold interleaved real and imaginary parts
		double re;
		double im;
		for (int i = 0; i < (samples.length / 2); i++) {
			re = samples[2 * i];
			im = samples[(2 * i) + 1];
			magnitudes[i] = Math.sqrt((re * re) + (im * im));
		}
	}

	public final FrequencyPeak analyze(double[] data) {

		if (data.length != size) {
			throw new IllegalArgumentException(
					"Size of sound data buffer is not equal to FFT size");
		}

		// apply scales data in place, so the caller's array is overwritten and samples now refers
		// to it.
		samples = window.apply(data);

		transform();

		computeMagnitudes();

		// The first bin always wins because magnitudes are never negative. Later bins replace it
		// only when strictly larger, so ties keep the lower bin.
		int index = -1;
		double magnitude = -1;
		for (int i = 0; i < magnitudes.length; i++) {
			if (magnitudes[i] > magnitude) {
				magnitude = magnitudes[i];
				index = i;
			}
		}

		// The rate AudioRecorder records at; bin i lies at i * samplingRate / size.
		int samplingRate = 8000;
		// Example: bin 32 of 256 gives 32 * 8000 / 256 = 1000 Hz.
		double frequency = (double) index * samplingRate / size;

		return new FrequencyPeak(frequency, magnitudes[index]);
	}

}
