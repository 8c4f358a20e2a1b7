/*
 * Downloads a URL into a file on a thread that the constructor starts itself, reporting progress,
 * completion or an error code to a DownloadListener. run() first checks the URL, the byte count
 * and the file name, then clears any earlier copy of the file. It then streams the response in
 * 2048-byte reads, appending each chunk through FileStore and pausing after every eighth read.
 * release() can be called from another thread to stop the loop, drop the listener and close any
 * open stream.
 */
package ralronia.net;

import com.zendarel.sanguo.uc.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ralronia.core.GameView;
import ralronia.storage.FileStore;

public final class DownloadTask implements Runnable{
	private int totalLength;
	private URL url;
	private String fileName;
	private DownloadListener listener = null;
	private InputStream inputStream = null;
	private FileOutputStream outputStream = null;
	private boolean done = false;
	private boolean running = false;
	private int downloaded;
	/**
	 * The download starts at once on a new thread, so each field must be assigned before the
	 * thread starts.
	 */
	public DownloadTask(DownloadListener listener, URL url, String filename, int totalLength, boolean shouldCache) {
		this.url = url;
		this.fileName = filename;
		this.totalLength = totalLength;
		this.listener = listener;
		this.done = false;
		new Thread(this).start();
	}
	/**
	 * Clearing running stops the read loop at its next check, and nulling the listener stops
	 * further callbacks; close errors are swallowed.
	 */
	public final void release() {
		this.running = false;
		this.listener = null;
		try {
			if(this.inputStream!=null){
				this.inputStream.close();
			}
			if(this.outputStream!=null){
				this.outputStream.close();
			}
		} catch (IOException e) {}
	}
	@Override
	public final void run() {
		if(this.listener!=null){
			if(this.url==null){
				// string resource id
				this.listener.onError(2131101511);
			}else{
				// A new task counts from 0, so a totalLength of 0 or less skips the whole download
				// without any callback.
				if(this.downloaded<this.totalLength){
					if(this.fileName==null){
						// string resource id
						this.listener.onError(2131101512);
					}else{
						String path = MainActivity.instance.getFilesDir().getAbsolutePath();
						// Adding the current time gives a temporary name that differs from the
						// target file.
						String newpath = path+"/"+this.fileName+System.currentTimeMillis();
						String oldpath = path+"/"+this.fileName;
						// move any previous copy aside, then delete it
						try {
							File oldFile = new File(oldpath);
							File newFile = new File(newpath);
							if(oldFile.exists()){
								oldFile.renameTo(newFile);
							}
							// Deleting the renamed copy leaves the target name free before chunks
							// are appended under it.
							newFile.delete();
						} catch (Exception e) {}
						byte[] buff = null;
						int size = 2048;
						this.running = true;
						try {
							HttpURLConnection httpurlconnection = (HttpURLConnection)this.url.openConnection();
							httpurlconnection.setConnectTimeout(5000);
							httpurlconnection.setRequestMethod("GET");
		                    httpurlconnection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");// 设置header
		                    httpurlconnection.setRequestProperty("Accept-Language", "zh-CN");// 设置header
		                    httpurlconnection.setRequestProperty("Referer", url.toString());// 设置header
		                    httpurlconnection.setRequestProperty("Charset", "UTF-8");// 设置header
		                    httpurlconnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");// 设置header
		                    httpurlconnection.setRequestProperty("Connection", "Keep-Alive");// 设置header
							
							this.inputStream = httpurlconnection.getInputStream();
							int count = 0, i=0;
							buff = new byte[size];
							// The loop ends at end of stream or once release() clears running;
							// running is tested after read, so a pending read still completes
							// first.
							while((count = this.inputStream.read(buff,0,size))!=-1&&this.running){
								// A short read appends only its filled bytes. For example, a
								// 700-byte read appends a new 700-byte array rather than the whole
								// 2048-byte buffer.
								if(count!=size){
									byte[] b = new byte[count];
									System.arraycopy(buff, 0, b, 0, count);
									FileStore.appendBytes(this.fileName, b, true);
								}else{
									FileStore.appendBytes(this.fileName, buff, true);
								}
								this.downloaded += count;
								this.listener.onProgress(this.downloaded,this.totalLength);
								i++;
								// After every 8th chunk, which is at most 16384 bytes, the thread
								// yields through GameView.sleep.
								if(i%8==0){
									GameView.sleep(40);
								}
								count = 0;
							}
							// The full length is reported before onFinish, whatever count the loop
							// reached.
							this.listener.onProgress(this.totalLength,this.totalLength);
							this.listener.onFinish();
						} catch (Exception e) {
							// -1 records the failure. The listener is copied to a local because
							// release() may null it, and a listener nulled mid-loop also ends up
							// here.
							this.downloaded = -1;
							// string resource id
		                    DownloadListener l = this.listener;
		                    if(l!=null){
		                    	l.onError(2131101513);
		                    }
						} finally {
							// The input stream is closed on every path, and close failures are
							// ignored.
							try {
								if(this.inputStream!=null){
									this.inputStream.close();
								}
							} catch (IOException e) {}
						}
					}
				}
			}
		}
	}
}
