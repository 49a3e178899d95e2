/*
 * Loads a firmware file fully into memory, serves it as fixed-size rows, and reads a version
 * number from a script entry inside a .zip or .tar.gz archive. The constructor takes the file and
 * row size from the config and loads every byte at once, so getRowCount and getRow work only from
 * memory. getVersion reopens the file on its own and scans archive entries for a marker string.
 * Most other ReadFile operations here throw UnsupportedOperationException.
 */
package net.pridavo.firmware;

import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public class ReadFileBinary extends ReadFile {

	private File file;
	/**
	 * Whole file contents, filled once at construction; every row is a slice of this array.
	 */
	private byte[] allData;
	/**
	 * Row length in bytes used to cut allData into rows.
	 */
	private int PAGE_SIZE;

	public ReadFileBinary(Config_R cfg) throws Exception {
		file = cfg.getFile();
		PAGE_SIZE = cfg.getPageSize();
		readFile(file);
	}

	protected void readFile(File file) throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(file);
		int fileLength = (int)file.length();
		allData = new byte[fileLength];
		fis.read(allData);
		fis.close();
	}

	@Override
	public String checkSum(String data) {
		throw new UnsupportedOperationException("Checksum not used for EC2 files");
	}

	@Override
	public int getRowCount() {
		// Ceiling division, so a partial tail still counts: 1000 bytes with PAGE_SIZE 256 gives
		// 3.90625, rounded up to 4 rows.
		double d = (double)allData.length / PAGE_SIZE;
		return (int) Math.ceil(d);
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public void initArray() {
		throw new UnsupportedOperationException("Init array not used for EC2 files");
	}

	@Override
	public byte[] getRow(int row) {
		if (row >= 0 && row < getRowCount()) {
			byte[] data;
			// Only the last row can be shorter. With 1000 bytes and PAGE_SIZE 256, row 3 gets 1000
			// - 768 = 232 bytes; with 1024 bytes it gets a full 256.
			if (row == getRowCount() - 1) 
				data = new byte[allData.length - (row * PAGE_SIZE)];
			else
				data = new byte[PAGE_SIZE];
			for (int i = 0; i < data.length; i++) {
				// Bytes are copied starting at offset row * PAGE_SIZE, so the returned array is
				// independent of allData.
				data[i] = allData[i + (row * PAGE_SIZE)];
			}
			return data;
		}
		// Negative or too-large row numbers give null rather than an exception.
		return null;
	}

	@Override
	public HexString getAddress(int row) throws InvalidHexStringException {
		throw new UnsupportedOperationException("Address not used for EC2 files");
	}

	@Override
	public int getPageSize() {
		throw new UnsupportedOperationException("Page size not used for EC2 files");
	}

	@Override
	public void assembleFile(String[] fileData) throws Exception {
		throw new UnsupportedOperationException("Assemble file not used for EC2 files");
	}
	
	/**
	 * A simple method to copy input stream to an output stream.
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static void copyStream(InputStream in, OutputStream out, ZipEntry entry)
			throws IOException {
		byte[] buffer = new byte[4096];
		int n = 0;
		// A ZipEntry reports -1 when its size is unknown.
		long size = entry.getSize();
		long count = 0;
		// Reading stops at end of stream or once the entry's declared size is reached. If the size
		// is unknown (-1), the whole stream is copied.
		while (-1 != (n = in.read(buffer)) && (size < 0 || count < size)) {
			out.write(buffer, 0, n);
			count += n;
		}
	}
	
	@Override
	public float getVersion() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			//Zip file
			if (file.getName().endsWith(".zip")) {
				ZipInputStream is = new ZipInputStream(fis);
				ZipEntry zipEntry = is.getNextEntry();
				while (zipEntry != null) {
					// The separator prefix lets getName yield the last path component, which is
					// then matched on the substring "upkg.script".
					File dest = new File(File.separatorChar + zipEntry.getName());
					if (!zipEntry.isDirectory() && dest.getName().indexOf("upkg.script") >= 0) {
						//Get the file and info out of it
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// The entry's bytes are read through a separate ZipFile on the same file,
						// while the ZipInputStream only walks the entries.
						ZipFile zipFile = new ZipFile(file);
						InputStream inputStream = zipFile.getInputStream(zipEntry);
						copyStream(inputStream, bos, zipEntry);
						byte b[] = bos.toByteArray();
						bos.close();
						inputStream.close();
						zipFile.close();
						String fileText = new String(b);
						// EC3
						String key = "EC3 V";
						if (fileText.indexOf(key) >= 0) {
							int startMarker = fileText.indexOf(key) + key.length();
							// The version is the four characters after the marker; for example,
							// "EC3 V1.25" yields 1.25.
							String version = fileText.substring(startMarker, startMarker + 4);
							is.close();
							return Float.parseFloat(version);
						}
					}
					zipEntry = is.getNextEntry();
				}
				is.close();
				//version not found
				return 0;
			} else if (file.getName().endsWith(".tar.gz")) {
				TarInputStream tin = new TarInputStream(new GZIPInputStream(fis));
				TarEntry tarEntry = tin.getNextEntry();
				while (tarEntry != null) {
					File dest = new File(File.separatorChar + tarEntry.getName());
					if (!tarEntry.isDirectory() && dest.getName().indexOf("upkg.script") >= 0) {
						//Get the file and info out of it
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// Tar content is read from the stream's current position, which is the
						// entry just returned.
						tin.copyEntryContents(bos);
						byte b[] = bos.toByteArray();
						bos.close();
						String fileText = new String(b);
						// EC2
						String key = "ECII V";
						if (fileText.indexOf(key) >= 0) {
							int startMarker = fileText.indexOf(key) + key.length();
							String version = fileText.substring(startMarker, startMarker + 4);
							tin.close();
							return Float.parseFloat(version);
						} else {
							key = "ECII Controller (V";
							if (fileText.indexOf(key) >= 0) {
								int startMarker = fileText.indexOf(key) + key.length();
								String version = fileText.substring(startMarker, startMarker + 4);
								tin.close();
								return Float.parseFloat(version);
							} else {
								key = "ECII_UCT V";
								if (fileText.indexOf(key) >= 0) {
									int startMarker = fileText.indexOf(key) + key.length();
									String version = fileText.substring(startMarker, startMarker + 4);
									tin.close();
									return Float.parseFloat(version);
								}
							}
						}
					}
					tarEntry = tin.getNextEntry();
				}
				tin.close();
				//version not found
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			//version not found
			return 0;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//version not found
		return 0;
	}
}
