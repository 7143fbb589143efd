package ru.dorranor.ref.bibleidtb.free;

import java.io.UnsupportedEncodingException;

public class ScrambledTextDecoder {

	// placeholder for the 1024-byte XOR mask applied after unshuffling
	byte[] secondMask = new byte[1024];
	// placeholder for the 1024-entry block permutation table
    int[] shuffleIndexes = new int[1024];
	// placeholder for the 1024-byte XOR mask applied first
    byte[] firstMask = new byte[1024];
	
	/**
	 * Works in place, so the caller's array is overwritten.
	 */
	public String decode(byte[] msg_scrambled) {
		
		int len = msg_scrambled.length;
		
		for (int m = 1; m <= len; m++) {
			// Mask index is the 1-based position mod 1024, so byte 0 uses mask[1] and byte 1023
			// uses mask[0].
			int k = m;
			while (k >= 1024) k -= 1024;
			msg_scrambled[m - 1] ^= firstMask[k];
		}
		int[] blockIndexes = new int[1024];
		
		// undo the permutation block by block (the last block may be shorter)
		for (int limit = 1024, offs = 0, max = (len - 1) / limit + 1; offs < max; offs++) {
			// With len 2500, the third block holds 452 bytes.
			int cnt = 0, finLim = len - offs * limit;
			if (finLim > limit) finLim = limit;
			for (int m = 0; m <= limit-1; m++) {
			    if (shuffleIndexes[m] < finLim) {
			    	blockIndexes[cnt] = shuffleIndexes[m];
			        cnt++;
			    }
			}
			// Swaps run from the last position down, undoing a forward pass of the same swaps.
			for (int i = finLim - 1; i >= 0; i--) {
				byte dummy = msg_scrambled[i + offs * limit];
				msg_scrambled[i + offs * limit] = msg_scrambled[blockIndexes[i] + offs * limit];
				msg_scrambled[blockIndexes[i] + offs * limit] = dummy;
			}
		}
		
		for (int m = 1; m <= len; m++){
		    int k = m;
		    while(k >= 1024) k -= 1024;
			msg_scrambled[m - 1] ^= secondMask[k];
		}
		// each block carries 24 trailing padding bytes that are dropped
		byte[] msg_deformatted = new byte[len - (1 + (len - 1) / 1024) * 24];
		int j = 0;
		for (int i=0; i<len; i++) {
		    int offs = i / 1024 * 1024;
		    int finLim = len - offs;
		    if (finLim > 1024) finLim = 1024;
		    if (i < offs + finLim - 24) {
		    	msg_deformatted[j] = msg_scrambled[i];
		        j++;
		    }
		}
		String s = "error while decoding";
		try {
			s=new String(msg_deformatted, "UTF-8");
		} catch (UnsupportedEncodingException e) {}
		return s;
	}
}
