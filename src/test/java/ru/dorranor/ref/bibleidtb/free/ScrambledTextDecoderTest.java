package ru.dorranor.ref.bibleidtb.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class ScrambledTextDecoderTest {

	@Test
	public void decodesWithPlaceholderTables() {
		// all-zero tables: the block turns left by one byte, then its last 24 bytes go
		String text = "Grüße, мир — 日本";
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		byte[] in = new byte[bytes.length + 24];
		System.arraycopy(bytes, 0, in, 1, bytes.length);
		assertEquals(text, new ScrambledTextDecoder().decode(in));
	}

	@Test
	public void undoesEachBlockOnItsOwn() {
		// 2500 bytes: blocks of 1024, 1024 and 452, each keeping bytes 1 to its length - 24
		byte[] in = new byte[2500];
		Arrays.fill(in, (byte) '!');
		Arrays.fill(in, 1, 1001, (byte) 'a');
		Arrays.fill(in, 1025, 2025, (byte) 'b');
		Arrays.fill(in, 2049, 2477, (byte) 'c');
		assertEquals("a".repeat(1000) + "b".repeat(1000) + "c".repeat(428), new ScrambledTextDecoder().decode(in));
	}

	@Test
	public void appliesMasksByOneBasedIndexAndSkipsSwapsBeyondAShortBlock() {
		ScrambledTextDecoder decoder = new ScrambledTextDecoder();
		for (int m = 0; m < 1024; m++) decoder.shuffleIndexes[m] = (m + 1) % 1024;
		decoder.firstMask[1] = '.' ^ 'A';
		decoder.firstMask[0] = '.' ^ 'Z';
		decoder.secondMask[1] = 'A' ^ 'B';
		// 1054 bytes: a full block, where the last byte comes to position 1, and a block of 30
		byte[] in = new byte[1054];
		Arrays.fill(in, (byte) '.');
		in[1053] = 'y';
		assertEquals("BZ" + ".".repeat(998) + "By....", decoder.decode(in));
	}
}
