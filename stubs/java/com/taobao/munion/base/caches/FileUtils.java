// Stand-in for the missing part of the bundled ad SDK: whole-file reads and writes of its cache.
package com.taobao.munion.base.caches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

class FileUtils {

	static byte[] readBytes(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	static boolean writeFile(File file, ByteBuffer buffer) throws CorruptFileException {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.getChannel().write(buffer);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			throw new CorruptFileException(e);
		}
	}
}
