package com.ohaotian.base.file;

import com.ohaotian.base.common.exception.ResourceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the outside object storage (OSS) client: files are kept in a local folder named by
 * the system property oss.local.dir (by default "oss" under the temp folder); busiPath, qserviceId
 * and the download folders are sub-folders of it.
 */
public class FileProcessing {

	private static Path resolve(String folder, String fileName) {
		Path root = Paths.get(System.getProperty("oss.local.dir", System.getProperty("java.io.tmpdir") + File.separator + "oss"));
		return (folder == null || folder.isEmpty() ? root : root.resolve(folder)).resolve(fileName);
	}

	private static Path existing(Path path) {
		if (!Files.isRegularFile(path)) {
			throw new ResourceException("8888", "文件不存在：" + path.getFileName());
		}
		return path;
	}

	private static void store(Path path, InputStream is, boolean overwrite) throws IOException {
		Files.createDirectories(path.getParent());
		Files.copy(is, path, overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0]);
	}

	public static void uploadToOssByBusiPathInputStream(String fileName, String busiPath, InputStream is, boolean overwrite) throws IOException {
		store(resolve(busiPath, fileName), is, overwrite);
	}

	public static InputStream downloadFromOssByBusiPathInputStream(String fileName, String busiPath) throws IOException {
		return Files.newInputStream(existing(resolve(busiPath, fileName)));
	}

	/**
	 * Stores the file under the folder of qserviceId and answers the key that finds it again.
	 */
	public static String uploadFileToOSSByInputStream(String fileName, InputStream is, String qserviceId) throws IOException {
		String key = qserviceId == null || qserviceId.isEmpty() ? fileName : qserviceId + "/" + fileName;
		store(resolve(null, key), is, false);
		return key;
	}

	public static File downloadFile(String filePath, String sysCode, String provinceCode) {
		return existing(resolve(sysCode + "/" + provinceCode, filePath)).toFile();
	}
}
