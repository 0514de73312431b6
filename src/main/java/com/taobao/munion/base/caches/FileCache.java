/*
 * Keeps byte files in a cache directory, one file per key, and tracks them in an index file that
 * is read at open into an ordered in-memory map of CacheEntry records. open creates both
 * directories, takes an exclusive lock on the index file, loads and compacts the index, then trims
 * the map to maxEntries. Until open succeeds, the other public methods return null, false, 0 or
 * nothing. Each change to the map is also passed to CacheEntryFactory with an OP_ code and the
 * index channel. Map order drives eviction: read moves a key to the end, so the head holds the
 * entry unread for longest.
 */
package com.taobao.munion.base.caches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 一个可同步的文件存储管理类
 * 
 */
public class FileCache {

	/**
	 * Operation codes passed to CacheEntryFactory.create to say what happened to an entry.
	 */
	public static final int OP_READ = 1;
	public static final int OP_UPDATE = 2;
	public static final int OP_DELETE = 3;
	public static final int OP_INSERT = 4;
	private String cacheDir;
	private String indexDir;
	private boolean persistent;
	private boolean opened;
	private FileChannel fileChannel;
	private FileLock fileLock;
	private RandomAccessFile indexFile;
	private static final String INDEX_FILE_NAME = "wv_web_info.dat";
	private static String cacheName = "FileCache";
	/**
	 * Synchronized LinkedHashMap in insertion order, keyed by file name. A put on an existing key
	 * keeps its place, so only the remove-then-put in read moves a key to the end.
	 */
	private Map<String, CacheEntry> entries = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());
	/**
	 * When true, a CorruptFileException in write clears the whole cache and retries the write
	 * once.
	 */
	private boolean retryOnCorrupt = true;
	private int maxEntries = 100;

	
	
	/**
	 * 该类的构造函数
	 * 
	 * @param cacheDir 
	 * 	  	  用于存储文件 的基础路径 
	 * @param indexDir 
	 * 		  用于存储文件标示符 的基础路径 
	 * @param maxEntries 
	 * 		  最多多少份文件
	 * @param persistent 
	 * 		  是否持久化
	 */
	public FileCache(String cacheDir, String indexDir, int maxEntries, boolean persistent) {
		// 初始化内部变量
		this.cacheDir = cacheDir;
		this.indexDir = indexDir;
		this.maxEntries = maxEntries;
		this.persistent = persistent;
		opened = false;
	}

	/**
	 * 此函数取得文件缓存目录
	 * @return  返回文件缓存的路径
	 */
	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * 此函数判定该文件是否已持久化
	 * @return  true,持久化
	 * 			false,没有持久化
	 */
	public boolean isPersistent() {
		return persistent;
	}

	/**
	 * 此函数会设置一个阈值，保留的该值的份数。
	 * 
	 * @param maxSize 
	 * 		  用于设置阈值
	 */
	private void trimTo(int maxSize) {
		// evictOldest trims against the field maxEntries, not against maxSize; for the only
		// caller, open, the two are equal.
		if (entries.size() > maxSize) {
			evictOldest();
		}
	}

	/**
	 * 此函数取得存储的文件的个数
	 * 
	 * @return 存储的文件的个数。
	 * 		这里会有个判别，若文件没有打开，就会返回0
	 */
	public int size() {
		return opened ? entries.size() : 0;
	}

	/**
	 * 释放该变量
	 */
	@Override
	protected void finalize() throws Throwable {
		// 释放指定的锁
		if (fileLock != null)
			fileLock.release();

		// 关闭文件
		if (indexFile != null) {
			try {
				indexFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 关闭文件通道
		if (fileChannel != null) {
			try {
				fileChannel.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.finalize();
	}

	/**
	 * 打开文件缓存
	 */
	public synchronized boolean open() {
		// 成功标志
		boolean success = false;

		// 文件没有打开
		if (!opened) {
			// 取得文件
			File indexFile = new File(indexDir, INDEX_FILE_NAME);
			
			// 文件不存在
			if (!indexFile.exists()) {
				
				// 创建目录
				new File(indexDir).mkdirs();
				// If the index file cannot be created, the cache stays closed and false is
				// returned.
				try {
					
					// 创建文件
					indexFile.createNewFile();
				} catch (IOException e) {
					
					// 创建失败直接返回
					return success;
				}
			}
			// 创建目录
			new File(cacheDir).mkdirs();
			
			// tryLock returns null when another process holds the lock, and throws when this JVM
			// already holds one on the file; both cases leave the cache closed and return false.
			try {
				// 打开文件
				this.indexFile = new RandomAccessFile(indexFile.getAbsolutePath(), "rw");
				
				// 文件通道为空
				if (fileChannel == null)
					// 取得文件通道
					fileChannel = this.indexFile.getChannel();
				
				// 获取独占锁
				fileLock = fileChannel.tryLock();
				
				// 获取失败直接返回
				if (fileLock == null)
					return success;

			} catch (Exception ex) {
				return success;
			}

			System.currentTimeMillis();
			// If loadIndex fails to read the file, the lock is released, opened stays false and
			// false is returned.
			if (!loadIndex()) {
				if (fileLock != null) {
					try {
						this.fileLock.release();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return success;
			}

			// opened must be set before trimTo and clear, because remove and clear do nothing
			// while the cache is closed.
			opened = true;
			trimTo(maxEntries);
			// An empty index after loading means no file in cacheDir has a record, so clear
			// deletes whatever files are there.
			if (entries.size() == 0) {
				clear();
			}
		}
		// Also reached when the cache is already open, so a second open does nothing and returns
		// true.
		return true;
	}

	/**
	 * 获取对应键值的对应文件
	 * 
	 * @param key 
	 * 		  该键值代表的文件
	 * @return cacheentry,文件对应的属性（大小，存储路径等）
	 * 		为空,没有打开的文件对应于这个key的文件
	 */
	public CacheEntry get(String key) {
		CacheEntry cacheentry = null;
		if (!opened)
			return cacheentry;
		cacheentry = entries.get(key);
		// A record whose file has vanished from cacheDir is dropped from both the index
		// (OP_DELETE) and the map, so get returns null.
		if (cacheentry != null && !new File(cacheDir, key).exists()) {
			// 文件已不存在，删除对应的记录
			CacheEntryFactory.create(OP_DELETE, cacheentry, fileChannel);
			entries.remove(key);
			cacheentry = null;
		}
		return cacheentry;	
	}

	/**
	 * 如果文件已经打开,更新文件的属性
	 * 
	 * @param cacheentry 
	 * 		  需要更新属性的文件
	 */
	public void update(CacheEntry cacheentry) {
		// 文件没有打开，直接退出
		if (!opened)
			return;

		// 属性值为空，直接退出
		if (cacheentry == null)
			return;

		// 获取key值
		String key = cacheentry.getKey();

		// key值为空，退出
		if (key == null)
			return;

		CacheEntry _cacheentry = entries.get(key);
		
		// 已存在
		if (_cacheentry != null) {
			// Only keys already in the map are updated, and unknown keys are ignored. The stored
			// offset is copied onto the caller's entry so that OP_UPDATE sees the same offset as
			// the record it replaces.
			cacheentry.setOffset(_cacheentry.getOffset());
			
			// 进行更新操作
			_cacheentry = CacheEntryFactory.create(OP_UPDATE, cacheentry, fileChannel);
			entries.put(key, _cacheentry);
		}
	}

	/**
	 * 读取文件
	 * 
	 * @param key 
	 * 		  需要读取的文件的键值
	 * @return
	 * 		null,表示没有键值对应的文件或文件没有打开
	 * 		
	 */
	public byte[] read(String key) {
		byte[] result = null;
		
		// 文件没有打开，直接退出
		if (!opened)
			return result;
		
		CacheEntry cacheentry = entries.get(key);
		if (cacheentry != null) {
			// Removing before the put moves the key to the end of the map, so eviction treats it
			// as newest; the entry returned by the factory replaces the stored one.
			entries.remove(key);
			cacheentry = (CacheEntry) CacheEntryFactory.create(OP_READ, cacheentry, fileChannel);
			entries.put(key, cacheentry);
			result = FileUtils.readBytes(new File(cacheDir, key));
		}
		return result;
	}

	/**
	 * 此函数用于向文件中写入内容
	 * 
	 * @param cacheentry
	 * 		  该对象是为新文件专门设置的
	 * @param buffer
	 *        需要写的内容
	 * @return true,写操作成功
	 * 			false,写操作失败
	 * 		
	 */
	public boolean write(CacheEntry cacheentry, ByteBuffer buffer) {
		boolean result = false;
		if (cacheentry == null)
			return result;
		
		// 取得文件键值
		String key = cacheentry.getKey();
		if (key == null)
			return result;

		// 确保cache是打开的
		if (!opened)
			return result;

		// 文件路径
		File file = new File(cacheDir, key);
		boolean bKeepTrying;
		
		try {
			
			// 写文件的过程
			bKeepTrying = FileUtils.writeFile(file, buffer);
		} catch (CorruptFileException e1) {
			// clear deletes every file and record before the single retry; a second
			// CorruptFileException makes the write return false.
			if (retryOnCorrupt) {
				// 清空缓存后重试一次
				clear();
				try {
					bKeepTrying = FileUtils.writeFile(file, buffer);
				} catch (CorruptFileException e) {
					e.printStackTrace();
					bKeepTrying = false;
				}
			} else {
				bKeepTrying = false;
			}
		}
		
		// 写文件成功，更改对应的map
		if (bKeepTrying) {
			// An existing key keeps its offset and map position and is recorded with OP_UPDATE; a
			// new key is recorded with OP_INSERT and appended at the end.
			try {
				// 取得已有的文件属性
				CacheEntry _cacheentry = entries.get(key);

				// 已存在
				if (_cacheentry != null) {
					// 设置对应文件的不同参数
					cacheentry.setOffset(_cacheentry.getOffset());
					
					// 更新文件
					_cacheentry = CacheEntryFactory.create(OP_UPDATE, cacheentry, fileChannel);
					
					// 将该文件添加至列表
					entries.put(key, _cacheentry);
				} else {
					
					// 插入文件
					_cacheentry = CacheEntryFactory.create(OP_INSERT, cacheentry, fileChannel);
					
					// 将该文件添加至列表
					entries.put(key, _cacheentry);
				}
			} finally {
				//若文件总数超过阈值，则删除部分文件
				if (entries.size() > maxEntries) {
					// Runs in finally even if the factory call throws. Each write adds at most one
					// key, so dropping the one head entry keeps the count at maxEntries; for
					// example, 101 entries with maxEntries 100 lose the head and leave 100.
					Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
					if (iterator.hasNext()) {
						Map.Entry<String, CacheEntry> entry = iterator.next();
						remove(entry.getValue().getKey());
					}
				}
			}
			return true;
		}
		return result;
	}

	/**
	 * 此函数用于删除对应key值的文件
	 * 
	 * @param key 
	 * 		  需要删除文件键值，
	 * @return true,删除文件成功
	 * 			false,删除文件失败
	 */
	public boolean remove(String key) {
		boolean result = false;
		
		// 文件没有打开或文件键值为空
		if (!opened || key == null)
			return result;
		
		System.currentTimeMillis();
		File file = new File(cacheDir, key);
		// Only a regular file is deleted; a directory with that name is left in place and gives
		// false.
		if (file.isFile())
			result = file.delete();
		else
			result = false;
		
		// result为真或文件不存在
		if (result || !file.exists()) {
			// 从列表中删除该文件的记录
			CacheEntry _cacheentry = entries.get(key);
			// The record is dropped when the file was deleted or was already absent. With no
			// record, the result is just whether a file was deleted, so a missing file with no
			// record gives false.
			if (_cacheentry != null) {
				_cacheentry = CacheEntryFactory.create(OP_DELETE, _cacheentry, fileChannel);
				entries.remove(key);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 此函数用于删除cache下所有的文件
	 * 
	 * @return true,删除成功
	 * 			false,删除失败
	 */
	public boolean clear() {
		boolean result = false;
		if (!opened) {
			return result;
		}
		// File.list returns null when cacheDir is not a directory or cannot be read, which gives
		// false; an empty directory gives true. Every name is tried even after a failure, and the
		// result is true only if each remove succeeded.
		String names[] = (new File(cacheDir)).list();
		
		if (names != null) {
			result = true;
			for (String name : names)
				result &= remove(name);

		}
		return result;
	}

	/**
	 * 文件数超过阈值时候，删除文件
	 */
	private void evictOldest() {
		ArrayList<CacheEntry> arraylist = new ArrayList<CacheEntry>();
		
		// 取得文件列表
		Set<Map.Entry<String, CacheEntry>> set = entries.entrySet();
		int count = entries.size();
		Iterator<Map.Entry<String, CacheEntry>> e = set.iterator();
		
		//文件数大于阈值，保存一部分文件
		while (e.hasNext()) {
			// Collects entries from the head of the map while count is at least maxEntries. For
			// example, 105 entries with maxEntries 100 gather six head entries, for counts 105
			// down to 100, which leaves 99.
			if (count < maxEntries) {
				break;
			}
			CacheEntry cacheentry = e.next().getValue();
			if (cacheentry != null)
				arraylist.add(cacheentry);
			count--;
		}
		
		//	删除多余出来的文件
		for (Iterator<CacheEntry> iterator = arraylist.iterator(); iterator.hasNext(); ) {
			CacheEntry cacheentry1 = iterator.next();
			remove(cacheentry1.getKey());
		}

	}

	/**
	 * Reads the whole index into memory, splits it into newline-ended records parsed by
	 * CacheEntryFactory, and returns false only if the read fails.
	 */
	private boolean loadIndex() {
		System.currentTimeMillis();
		final int MAX_LINE_SIZE = 128;
		boolean haventError = true;
		byte indexBytes[] = null;
		boolean needSave = false;
		ByteBuffer byteBuffer;
		try {
			// One buffer sized to the channel holds the whole index; an empty file yields no
			// records and returns true.
			byteBuffer = ByteBuffer.allocate((int) fileChannel.size());
			fileChannel.read(byteBuffer);
			indexBytes = byteBuffer.array();
		} catch (IOException e) {
			indexBytes = null;
		}
		System.currentTimeMillis();
		if (indexBytes != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int valuesIndex = 0;
			// Scanning starts 128 bytes into each record, so a newline within a record's first 128
			// bytes does not end it. For example, a newline at 200 gives a record of bytes 0..199;
			// the next record starts at 201 and scanning resumes at 329. Bytes after the last
			// newline are ignored.
			for (int i = MAX_LINE_SIZE; i < indexBytes.length; i++) {
				if (indexBytes[i] == '\n') {
					CacheEntry cacheentry = CacheEntryFactory.create(indexBytes, valuesIndex, i - valuesIndex);
					if (cacheentry != null) {
						String s = cacheentry.getKey();
						// A record whose key was already seen, or one the factory cannot parse, is
						// dropped and sets needSave.
						if (!entries.containsKey(s)) {
							// The offset is the record's position in the compacted output, which
							// is where it lands if the file is rewritten below.
							cacheentry.setOffset(byteArrayOutputStream.size());
							entries.put(s, cacheentry);
							byteArrayOutputStream.write(indexBytes, valuesIndex, i - valuesIndex + 1);
						} else {
							needSave = true;	
						}
					} else {
						needSave = true;
					}
					valuesIndex = i + 1;
					i += MAX_LINE_SIZE;
				}
			}
			System.currentTimeMillis();
			if (needSave) {
				// 重写去掉无效和重复记录后的索引文件
				try {
					// Rewrites the index from position 0 with only the kept records, each with its
					// newline. Write errors are ignored and loading still succeeds.
					fileChannel.truncate(0L);
					fileChannel.position(0L);
					byteBuffer = ByteBuffer.wrap(byteArrayOutputStream.toByteArray());
					((Buffer) byteBuffer).position(0);
					fileChannel.write(byteBuffer);
				} catch (IOException e) {
				}
			}
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			haventError = false;
		}
		return haventError;
	}

}
