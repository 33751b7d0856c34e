/*
 * Precomputes one weight per sample for the chosen window shape, and apply multiplies blocks of
 * that length by those weights. The constructor stores windowType before building the weights
 * because createCoefficients reads that field.
 */
package app.audio.fft;

public final class WindowFunction {

	private double[] coefficients;
	private int size;
	private int windowType;

	public WindowFunction(int size, int type) {
		this.size = size;
		this.windowType = type;
		coefficients = createCoefficients(size);
	}

	private double[] createCoefficients(int size) {
		double[] c = new double[size];

		int size2 = size / 2;
		double freq;

		switch (windowType) {
		// Triangle
		case WindowType.TRIANGLE:
			for (int i = 0; i < size; i++) {
				// For size 256, size2 is 128, so c[0] is 0, c[128] is 1 and c[255] is 1/128.
				c[i] = 1 - ((double) Math.abs(i - size2) / size2);
			}
			break;

		// Hann (Hanning)
		case WindowType.HANN:
			// Dividing by size2 + 1 keeps both ends slightly above zero, while the centre is 1.0.
			freq = Math.PI / (size2 + 1);
			// i runs from -size2 to size2 - 1 and fills indices 0 to 2*size2 - 1, so an odd size
			// leaves the last coefficient at 0.0.
			for (int i = -size2; i < size2; i++) {
				c[size2 + i] = Math.cos(i * freq) * 0.5 + 0.5;
			}
			break;

		// Hamming
		case WindowType.HAMMING:
			freq = Math.PI / (size2);
			for (int i = -size2; i < size2; i++) {
				// The ends come to 0.54 - 0.46 = 0.08 and the centre to 1.0.
				c[size2 + i] = 0.54f + 0.46f * Math.cos(i * freq);
			}
			break;

		// Blackman
		case WindowType.BLACKMAN:
			freq = Math.PI / (size2);
			for (int i = -size2; i < size2; i++) {
				// The ends come to 0.42 - 0.5 + 0.08 = 0 and the centre to 1.0.
				c[size2 + i] = 0.42f + Math.cos(i * freq) * 0.5 + 0.08f
						* Math.cos(i * 2 * freq);
			}
			break;

		// Rectangle (or unknown window id)
		case WindowType.RECTANGLE:
		default:
			for (int i = 0; i < size; i++) {
				c[i] = 1.0;
			}
		}

		return c;
	}

	public final double[] apply(double[] samples) {
		if (samples.length != size) {
			throw new IllegalArgumentException(
					"Window is not applicable to this number of samples");
		}

		for (int i = 0; i < samples.length; i++) {
			// Scales the given array in place and returns that same array.
			samples[i] *= coefficients[i];
		}

		return samples;
	}

}
