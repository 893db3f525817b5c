package com.elnenor.ces_crib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
	/**
	 * Copies the whole input to the output, then closes both streams.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0){
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			in.close();
			out.close();
		}
	}
}
