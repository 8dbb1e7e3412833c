package com.ohaotian.base.common.bo;

/**
 * Stand-in for the outside base library's upload answer: the original file name and the stored one.
 */
public class RspFileInfoBO extends RspInfoBO {

	private static final long serialVersionUID = 1L;

	private String filePath;
	private String newFileName;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}
}
