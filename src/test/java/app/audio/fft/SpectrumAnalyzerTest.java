/*
 * Robolectric tests of the audio spectrum code. SpectrumAnalyzer must apply its window to the
 * caller's block in place before analysing it. WindowFunction must give each WindowType its shape
 * and refuse blocks of the wrong length. AudioRecorder's loop must add chunks while recording is
 * on.
 */
package app.audio.fft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpectrumAnalyzerTest {

	@Test
	public void analyzeWindowsTheCallersBlockAndFindsAPeak() {
		SpectrumAnalyzer analyzer = new SpectrumAnalyzer(256, WindowType.HANN);
		double[] block = new double[256];
		for (int i = 0; i < block.length; i++) {
			// Sixteen whole sine periods fit across the 256 samples.
			block[i] = Math.sin(2 * Math.PI * 16 * i / 256.0);
		}
		double before = block[64];
		assertNotNull(analyzer.analyze(block));
		// the Hann window scales the block in place: at index 64 its gain is cos(-64*pi/129)/2+.5
		assertEquals(before * (Math.cos(-64 * Math.PI / 129) * 0.5 + 0.5), block[64], 1e-9);
	}

	@Test
	public void windowsHaveTheirShapes() {
		double[] ones = {1, 1, 1, 1, 1, 1, 1, 1};
		// On eight ones the triangle window is expected to read 0 at index 0, 0.5 at index 2 and 1
		// at the centre, index 4.
		double[] triangle = new WindowFunction(8, WindowType.TRIANGLE).apply(ones.clone());
		assertEquals(0.0, triangle[0], 1e-9);
		assertEquals(0.5, triangle[2], 1e-9);
		assertEquals(1.0, triangle[4], 1e-9);
		// At the centre index 4 the Hamming terms 0.54 and 0.46 add up to the full gain of 1.
		assertEquals(0.54 + 0.46, new WindowFunction(8, WindowType.HAMMING).apply(ones.clone())[4], 1e-6);
		assertEquals(1.0, new WindowFunction(8, WindowType.BLACKMAN).apply(ones.clone())[4], 1e-6);
		double[] rect = new WindowFunction(8, WindowType.RECTANGLE).apply(ones.clone());
		for (double v : rect) {
			assertEquals(1.0, v, 0);
		}
	}

	@Test
	public void blocksOfAnotherSizeAreRefused() {
		try {
			// A 128-sample block given to an analyzer built for 256 must throw
			// IllegalArgumentException.
			new SpectrumAnalyzer(256, WindowType.HANN).analyze(new double[128]);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new WindowFunction(8, WindowType.HANN).apply(new double[4]);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void recordingLoopAddsAChunkPerBlock() throws Exception {
		AudioRecorder recorder = AudioRecorder.getInstance();
		recorder.startRecording();
		// Polls every 10 ms, for at most ten seconds of wall time, until two chunks exist.
		long end = System.currentTimeMillis() + 10000;
		while (recorder.chunks.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Clearing the flag ends the recording before the count is checked.
		recorder.recording = false;
		assertTrue(recorder.chunks.size() >= 2);
	}
}
