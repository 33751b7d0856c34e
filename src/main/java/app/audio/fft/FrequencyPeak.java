/*
 * SpectrumAnalyzer.analyze builds this from the strongest bin's frequency in hertz and its
 * magnitude.
 */
package app.audio.fft;

public final class FrequencyPeak {
	public FrequencyPeak(double frequency, double magnitude) {
	}
}
