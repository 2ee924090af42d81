/*
 * File helpers for matching suffixes, copying, zipping and unzipping, recursive listing and
 * deleting. getCateFileCount and getSpecSuffixFile walk the tree through ReadAllFile and filter
 * with isSuffixMatched. unpackZip checks each entry with isInsideDirectory before writing it. Most
 * I/O errors are printed and swallowed; only unpackZip and zipFile report failure, by returning
 * false.
 */
package com.syrolio.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.syrolio.lib.Device;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作类
 */
public class FileUtils {

	/**
	 * 检测文件名后缀是否匹配的函数
	 * @param file
	 * @param suffix
	 * @return
	 */
	public static boolean isSuffixMatched(File file,String suffix){
		// The suffix must include the dot and match case: "a.tar.gz" yields ".gz", so ".gz"
		// matches while "gz" and ".GZ" do not, and a name without a dot never matches.
		if(suffix==null || file.getName().lastIndexOf(".")==-1){
			return false;
		}
		if(suffix.equals(file.getName().substring(file.getName().lastIndexOf(".")))){
			return true;
		}
		return false;
	}

	//copy一个文件,参数1文件位置，参数2目标文件位置
	public static void copy(String from,String too){
		Debug.echo("copy start");
		File fromfile = new File(from);
		// A missing source is only logged, and no target is created.
		if(!fromfile.exists()){
			Debug.echo("meizhaodaowenjain");
		}else{
			File tofile = new File(too);
			/*先删除*/
			if(tofile.exists()){
				tofile.delete();		
			}
			try {
				tofile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				// 读入原文件
				InputStream fosfrom = new FileInputStream(from);
				OutputStream fosto = new FileOutputStream(too);
				byte bt[] = new byte[1024];
				int c;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((c = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, c);
				}
				fosfrom.close();
				fosto.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Debug.echo("copy finished");

		}
	}

	/*
	 * 创建临时文件夹路径
	 */
	public static void createTempDirectory(String path){
		File file = new File(path);
		if(!file.exists()){
			file.mkdir();
		}
	}

	public static boolean unpackZip(String dirTo,String path) {
		File f = new File(dirTo);
		// File.delete removes only a file or an empty directory, so an existing populated target
		// stays in place and entries are written into it.
		if(f.exists()){
			f.delete();
		}
		try {
			InputStream is = new FileInputStream(path);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;

			byte[] buffer = new byte[1024];
			int count;

			while ((ze = zis.getNextEntry()) != null){
				Log.e("fileName", ze.getName());
				String filename = ze.getName();

				// Entry names are joined to dirTo; an entry such as "../x" resolves outside it,
				// and the thrown IOException makes the method return false, leaving earlier
				// entries on disk.
				File target = new File(dirTo+"/"+filename);
				if (!isInsideDirectory(f, target)) {
					throw new IOException("Entry is outside of the target directory: " + filename);
				}

				if (ze.isDirectory()) {
					File fmd = target;
					fmd.mkdirs();
					continue;
				}

				// Parent folders are created here because an archive may list a file before its
				// directory entry, or without one.
				target.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(target);

				while ((count = zis.read(buffer)) != -1){
					fout.write(buffer, 0, count);
				}

				fout.close();				
				zis.closeEntry();
			}

			zis.close();
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator keeps "/data/out" from accepting "/data/outside/x" as being
		// inside it.
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

	/*复制数据库,把data/data里的数据库复制到sd卡里*/
	public static void copyDatabase2SD(Context context,String databaseName){
		// Copies the named database file to the root of external storage under the same name, in
		// one channel transfer of the whole file size.
		File fromFile = new File(Device.getDatabasesDirectory(context)+"/"+databaseName);
		try {
			FileInputStream filein = new FileInputStream(fromFile);
			FileChannel filein_channel=filein.getChannel();

			FileOutputStream fileout=new FileOutputStream(new File(Environment.getExternalStorageDirectory()+"/"+ databaseName));
			FileChannel fileout_channel=fileout.getChannel();

			//将fromChannel中的数据拷贝到toChannel
			fileout_channel.transferFrom(filein_channel,0,filein_channel.size());
			filein.close();
			fileout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 获取cate文件夹中,指定后缀的文件数量
	 * @param path
	 * @param suffix
	 * @return
	 */
	public static int getCateFileCount(File path,String suffix){
		 List<File> allFile = ReadAllFile(path);
		 int count = 0;
		 for(int i = 0 ; i < allFile.size() ; i++){
			 if(isSuffixMatched(allFile.get(i), suffix)){
				 count++;
			 }
		 }
		 return count;
	}

	/*
	 * 在指定文件夹中检索是否存在给定名字的列表的文件,并返回
	 */
	public static boolean isFileNameContained(File path,String[] fileNames){
		// Every name must exist directly in path; the first missing one returns false, and an
		// empty array returns true.
		for(int i = 0 ; i < fileNames.length ; i++){
			File xmlFile = new File(path.getPath()+"/"+fileNames[i]);
			/*判断文件是否存在*/
			if(!xmlFile.exists()){
				return false;
			}
		}
		return true;
	}

	/*
	 * 返回给定后缀名的文件列表
	 */
	public static List<File> getSpecSuffixFile(File path,String suffix){
		List<File> allFile = ReadAllFile(path);
		List<File> resultFileList = new ArrayList<File>();
		for(File f : allFile){
			if(isSuffixMatched(f, suffix)){
				resultFileList.add(f);
			}
		}
		return resultFileList;
	}

	/*
	 * 读取文件夹内文件构成列表
	 */
	public static List<File> ReadAllFile(File file){
		 // The argument must be a readable directory, because listFiles returns null otherwise and
		 // the loop then throws NullPointerException. Subdirectories are flattened in, but only
		 // plain files are listed.
		 File[] fileArray = file.listFiles();
		 List<File> fileList = new ArrayList<File>();
		 for(File f : fileArray){
			 if(f.isDirectory()){
				 fileList.addAll(ReadAllFile(f));
			 }else{
				 Debug.echo(f.getName());
				 fileList.add(f);
			 }
		 }
		 return fileList;
	}

	/**
	 * 删除给定路径下的所有文件
	 */
	public static void delteAllFiles(File dir){
		Debug.echo(dir.getAbsolutePath());
		File[] files = dir.listFiles();
		// Only direct children are deleted; a non-empty subdirectory stays, because File.delete
		// fails on it.
		for(File f:files){
			if(f != null)
				if(f.exists())
				f.delete();
		}
	}
	
	public static boolean zipFile(String fileFrom,String fileTo){
		try {
			FileInputStream input = new FileInputStream(fileFrom);
			FileOutputStream output = new FileOutputStream(fileTo);
			ZipOutputStream zipOutput = new ZipOutputStream(output);
			
			// The entry is named with fileFrom exactly as passed, path included; closing zipOutput
			// writes the archive's end records and also closes output.
			ZipEntry zipEntry = new ZipEntry(fileFrom);
			
			zipOutput.putNextEntry(zipEntry);
			
			byte[] buffer = new byte[512];
			int nNumber;
			while((nNumber = input.read(buffer)) != -1){
				zipOutput.write(buffer, 0, nNumber);
			}
			
			zipOutput.close();
			output.close();
			input.close();
			
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return false;
	}

}
