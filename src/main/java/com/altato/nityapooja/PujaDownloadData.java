/*
 * A mutable holder for one puja file, filled by setters. Only the file path and the bhagwan name
 * can be read back; fileName, typeId and bhagwanId have setters only.
 */
package com.altato.nityapooja;

/**
 * One puja file to download: the library file with the bhagwan it belongs to.
 */
public class PujaDownloadData {

	private String fileName;
	private String filePath;
	private String typeId;
	private String bhagwanId;
	private String bhagwanName;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setBhagwanId(String bhagwanId) {
		this.bhagwanId = bhagwanId;
	}

	public String getBhagwanName() {
		return bhagwanName;
	}

	public void setBhagwanName(String bhagwanName) {
		this.bhagwanName = bhagwanName;
	}
}
