/*
 * Static helpers for the scanner app: saving and scaling bitmaps to files; building share, email,
 * print and camera intents; opening URLs or store pages; reading and writing small text files; and
 * checking installed packages, network state and system properties. The class has no fields, so no
 * state is shared between calls. Each method works only on its arguments, a few static paths and
 * sizes from other classes, and Android services. Both scaling entry points route through one
 * private decoder helper that writes via saveBitmapToFile, and all URL opening routes through
 * createOpenIntent, which picks the intent shape from the URL's form. Many methods catch failures
 * inside and return zero, null or an empty result instead of throwing.
 */
package com.quavimex.scanner.scanner.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.print.PrintHelper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.brd.BitmapRegionDecoderCompat;
import com.quavimex.scanner.scanner.views.GuideService;
import com.quavimex.scanner.uil.utils.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Class to provide static utility methods
 */

@SuppressWarnings("deprecation")
public class ScanUtil {
	
	/**
	 * Writes bmp as JPEG at quality 100, creating missing parent directories first, and returns
	 * the resulting file size in bytes. Any exception, such as an unwritable path or a null
	 * bitmap, is printed and yields 0, so callers can treat 0 as failure.
	 */
	public static long saveBitmapToFile(String filePath, Bitmap bmp) {
		try {
			File file = new File(filePath);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			file.createNewFile();

			FileOutputStream fo = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fo);
			fo.close();
			return file.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Uses a 24-hour clock, so 09:00 and 21:00 format apart; pattern and default locale are fixed
	 * here.
	 */
	public static String formatDate(long time) {
		String datePattern = "dd/MM/yyyy HH:mm:ss";
		SimpleDateFormat fmtformat = new SimpleDateFormat(datePattern);
		// Calendar.getInstance uses the device's default time zone, so the same millisecond value
		// renders differently on devices in different zones.
		Calendar calTmp=Calendar.getInstance();
		
		calTmp.setTimeInMillis(time);

		return fmtformat.format(calTmp.getTime());
	}

	/**
	 * Asks an external camera app to save a full-size photo to the fixed capture path. The result
	 * comes back to this activity's onActivityResult with request code 11, and the image is then
	 * read from that path.
	 */
	public static void startCameraCapture(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(ScanConstants.DEFAULT_BUG_PIC_PATH);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 11);
	}

	/**
	 * TargetApi only suppresses the lint warning. Window.setNavigationBarColor exists only from
	 * API 21, so callers must check the SDK level before calling.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setNavigationBarColor(Activity activity,int color) {
		activity.getWindow().setNavigationBarColor(color);
	}
	
	/**
	 * Prints the image file scaled to fit the page and names the job from the two ids; for
	 * example, album 3 and picture 17 give the job name 3-17. When the print flow finishes, a
	 * non-null listener gets both ids narrowed to int. If printBitmap throws, for example because
	 * the file cannot be opened, the exception is swallowed and the listener is never called.
	 */
	public static void printBitmapWithCallback(Activity activity, final long albumDbId, final long picDbId, String picPath, final PrintCallbackListener listener) {
		try {
			PrintHelper printHelper = new PrintHelper(activity);
			printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

			File file = new File(picPath);
			Uri fileUri = Uri.fromFile(file);
			printHelper.printBitmap(albumDbId+"-"+picDbId, fileUri,  new PrintHelper.OnPrintFinishCallback() {
				@Override
				public void onFinish() {
					if ( listener!= null) {
						listener.onPrintFinished((int) albumDbId, (int) picDbId);
					}
				}
			});
		} catch ( Exception e) {
		}
	}

	public static void sharePicture(Activity activity, PicDataDb bean) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND_MULTIPLE);
		share.putExtra(Intent.EXTRA_SUBJECT, "Scanner Pro");
		share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Scanned by <a href='https://play.google.com/store/apps/details?id=com.camerascanner.pdfconverter&referrer=utm_source%3Demail_from_app%26utm_medium%3Demail%26utm_campaign%3Dresizer_app'>Camera Scanner</a> App"));
		share.setType("image/jpeg");

		// Shared files are copies placed in the share directory, each named from the picture's
		// name plus .jpg, rather than the stored originals.
		String dirName = ScanConstants.GetShareDir();
		File dirFile = new File(dirName);
		if (dirFile.exists()) {
			dirFile.delete();
		}
		dirFile.mkdirs();
		
		ArrayList<Uri> arrImage = new ArrayList<Uri>();
		
		// A failed copy is swallowed, which leaves the Uri list empty, but the share intent is
		// still started.
		try {
			String imgPath = bean.getMPath();
			File imgFile = new File(imgPath);
			
			String outputFileName = dirFile + "/" + bean.getMName() + ".jpg";
			File outputfile = new File(outputFileName);
			IoUtils.copyFile(imgFile, outputfile);
			arrImage.add(Uri.fromFile(outputfile));
		} catch (Exception e) {
		}
		
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrImage);

		activity.startActivity(share);
		
	}

	/**
	 * Shares every picture whose parent id matches the album's id, as copies in the share
	 * directory. pDialog is shown during the copy and dismissed before the share activity starts.
	 * A picture whose copy fails is left out rather than aborting the share. Two pictures with the
	 * same name map to one output file, so the later copy overwrites the earlier one while both
	 * Uris are added.
	 */
	public static void shareAlbum(Activity activity, ACProgressFlower pDialog, AlbumDataDb bean) {
		pDialog.show();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND_MULTIPLE);
		share.putExtra(Intent.EXTRA_SUBJECT, "KmScanner");
		share.setType("image/jpeg");

		String dirName = ScanConstants.GetShareDir();
		File dirFile = new File(dirName);
		if (dirFile.exists()) {
			dirFile.delete();
		}
		dirFile.mkdirs();

		ArrayList<Uri> arrImage = new ArrayList<Uri>();
		
		List<PicDataDb> listPic = DbUtils.getPicsByParentId(activity, bean.getMOnlyId());
		for (int i=0; i<listPic.size(); i++) {
			try {
				String imgPath = listPic.get(i).getMPath();
				File imgFile = new File(imgPath);
				
				String outputFileName = dirFile + "/" + listPic.get(i).getMName() + ".jpg";
				File outputfile = new File(outputFileName);
				IoUtils.copyFile(imgFile, outputfile);
				arrImage.add(Uri.fromFile(outputfile));
			} catch (Exception e) {
			}
		}
		
		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrImage);
        pDialog.dismiss();
        
		activity.startActivity(share);
		
	}
	
	/**
	 * Shares the PDF straight from its path without copying it into the share directory, so the
	 * list holds exactly one Uri.
	 */
	public static void sharePdf(Activity activity, String pdfPath) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND_MULTIPLE);
		share.putExtra(Intent.EXTRA_SUBJECT, "Scanner Pro");
		share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Scanned by <a href='https://play.google.com/store/apps/details?id=com.camerascanner.pdfconverter&referrer=utm_source%3Demail_from_app%26utm_medium%3Demail%26utm_campaign%3Dresizer_app'>Camera Scanner</a> App"));
		share.setType("application/pdf");

		ArrayList<Uri> arrImage = new ArrayList<Uri>();
		
		arrImage.add(Uri.fromFile(new File(pdfPath)));

		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrImage);

		activity.startActivity(share);
		
	}

	/**
	 * Method to print the scanned doc
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void printDocument(Activity activity, String filePath, String jobName) {

		// Passing null attributes lets the print framework start with its default settings;
		// ScannDocPrintAdapter then supplies the file's bytes as the document.
		PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

		ScannDocPrintAdapter pda = new ScannDocPrintAdapter(filePath, jobName);

		printManager.print(jobName, pda, null);
	}

	/**
	 * Always shows a chooser titled Send Email so the user picks the mail app; the message goes as
	 * plain text.
	 */
	public static void sendEmail(Activity activity, String emailId, String subject, String message) {

		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, message);

		activity.startActivity(Intent.createChooser(intent, "Send Email"));
	}

	public static void sendEmailWithAttachment(Activity activity, String subject, String messageType, String fileName, String emailId) {

		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Scanned by <a href='https://play.google.com/store/apps/details?id=com.camerascanner.pdfconverter&referrer=utm_source%3Demail_from_app%26utm_medium%3Demail%26utm_campaign%3Dresizer_app'>Camera Scanner</a> App"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType(messageType);

		// When one specific mail app package is installed, the intent is pinned to it and started
		// without a chooser; otherwise the user chooses among all matching apps.
		boolean appInstallStatus = isPackageInstalled(activity, "com.google.android.gm");
		if (appInstallStatus) {
			intent.setPackage("com.google.android.gm");
		}

		ArrayList<Uri> arrImage = new ArrayList<Uri>();
		try {
			arrImage.add(Uri.fromFile(new File(fileName)));
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrImage);

			if (appInstallStatus) {
				activity.startActivity(intent);
			} else {
				activity.startActivity(Intent.createChooser(intent, "Send email using..."));
			}

		} catch (ActivityNotFoundException ex) {
			// Reached when no activity accepts the intent, for example when no mail app is
			// installed; the user gets a short toast instead of a crash.
			ex.printStackTrace();
			Toast.makeText(activity, "No email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Offers the text through a chooser to any app accepting plain text, with a fixed OCR subject
	 * line.
	 */
	public static void shareText(Context context, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "OCR Result");
		share.putExtra(Intent.EXTRA_TEXT, text);

		if (!(context instanceof Activity))
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(Intent.createChooser(share, "Share With"));
	}

	/**
	 * Uses the same capture path as startCameraCapture, but the result goes to this fragment's
	 * onActivityResult with request code 12.
	 */
	public static void startCameraCaptureFromFragment(Fragment fragment) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(ScanConstants.DEFAULT_BUG_PIC_PATH);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, 12);
	}

	/**
	 * Deletes only when DEFAULT_PATH occurs anywhere in the path, since this is a substring test
	 * and not a prefix test. Other paths are left untouched, and the result of delete is ignored.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (path.indexOf(ScanConstants.DEFAULT_PATH)>=0) {
		    file.delete();
		}
	}
	
	/*
	 * This can be used to write any text to a file
	 */
	public static void writeTextToFile(String fullFilename, String text) {
		// A bare file name has no parent, so getParentFile returns null, mkdirs throws, and the
		// method returns without writing anything.
		File file=new File(fullFilename);
		try {
			File pFile=file.getParentFile();
			pFile.mkdirs();
		} catch (Exception e) {
			return;
		}
		
		// Writes the text as UTF-8, replacing any existing content. Write errors are swallowed,
		// and the finally block still closes the stream.
		try {
			FileOutputStream fo=new FileOutputStream(file);
			try {
				byte[] contentInBytes = text.getBytes("UTF-8");
	            fo.write(contentInBytes);
	            
			} finally {
				fo.close();
			}
		} catch (Exception e) {
		}
	}
	
	/*
	 * - Destination image cannot be larger than destWidth x destHeight
	 */
	private static void saveScaledBitmap(final String inFile, final String outFile, final int destWidth, final int destHeight) {
		// Stays null if the decoder cannot be created or decoding throws, and in that case no
		// output file is written.
		Bitmap resizedBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			final BitmapRegionDecoderCompat decoder = BitmapRegionDecoderCompat.create(inFile);
			
			// Each target dimension is passed to decodeScaled only when the source reaches it; a
			// smaller dimension keeps its source size. For example, with a 1000x800 destination, a
			// 4000x3000 source decodes at 1000x800, a 1200x600 source at 1000x600, and a 900x700
			// source is decoded whole at its own size.
			if ( decoder.getWidth() >= destWidth && decoder.getHeight() >= destHeight ) {
				resizedBitmap = decoder.decodeScaled(destWidth, destHeight);
				
			} else if ( decoder.getWidth() >= destWidth ) {
				resizedBitmap = decoder.decodeScaled(destWidth, decoder.getHeight());
				
			} else if ( decoder.getHeight() >= destHeight ) {
				resizedBitmap = decoder.decodeScaled(decoder.getWidth(), destHeight);
				
			} else {
				resizedBitmap = decoder.decodeRegion(new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options );
			}
			
		} catch (Exception e) {
		}
		
		// The bitmap is recycled right after saving to free its pixel memory; it is never
		// returned, so no caller can hold it.
		if ( resizedBitmap != null ) {
			ScanUtil.saveBitmapToFile(outFile, resizedBitmap);
			resizedBitmap.recycle();
		}
	}
	
	/**
	 * Writes a copy of inFile limited to CameraApplication's item width and height.
	 */
	public static void saveResizedBitmap(final String inFile, final String outFile) {
		saveScaledBitmap(inFile, outFile, CameraApplication.itemWidth, CameraApplication.itemHeight);
	}
	
	/**
	 * Same as saveResizedBitmap, but limited to CameraApplication's small item width and height.
	 */
	public static void saveThumbnail(final String inFile, final String outFile) {
		saveScaledBitmap(inFile, outFile, CameraApplication.itemSmallWidth, CameraApplication.itemSmallHeight);
	}
	
	/**
	 * True when the vendor UI version system property has a non-empty value; a missing property,
	 * empty output or a failed getprop call all give false.
	 */
	public static boolean isMiuiRom() {
		boolean rv=false;
		
		String miuiVersion= getSystemProperty("ro.miui.ui.version.name");
		
		if (!TextUtils.isEmpty(miuiVersion)) {
			rv=true;
		}
		
		return rv;
	}
	
	/**
	 * Runs the getprop shell command and returns the first line of its output, or null on
	 * IOException or when there is no output. The reader is closed and the process destroyed in
	 * every case.
	 */
	private static String getSystemProperty(String propName){
		Process p=null;
		BufferedReader reader=null;
		try {
			p = Runtime.getRuntime().exec("getprop " + propName);
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			return reader.readLine();
		} catch (IOException ex) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
	} 
	
	/**
	 * Matches the whole string against the platform email address pattern, so surrounding spaces
	 * or extra text make it false.
	 */
	public static boolean isValidEmail(CharSequence target) {
	    return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/*
	 * This can be used to read content from a particular text file
	 */
	public static String readFileToString(String fullFilename) {
		// Lines are joined with a newline and no trailing newline, so a file with lines a and b
		// returns a, newline, b. The default charset is used. Any failure returns what was read so
		// far, and a missing file returns the empty string.
		String rv = "";
		
		FileInputStream iStream=null;
		try {
			File file = new File(fullFilename);
			iStream=new FileInputStream(file);
			InputStreamReader inputStreamReader=new InputStreamReader(iStream);
			BufferedReader bufferedReader=new BufferedReader(inputStreamReader);
			
			String line=null;
			String separator="";
			while ((line=bufferedReader.readLine()) != null) {
				rv += separator + line;
				separator="\n";
			}
			bufferedReader.close();
		} catch (Exception e) {
		} finally {
			try {
				iStream.close();
			} catch (Exception e) {
			}
		}
		
		return rv;
	}

	/**
	 * Opens the store web page for pkgName. That URL contains slashes, so createOpenIntent builds
	 * a plain ACTION_VIEW intent for it.
	 */
	public static void openPlayStore(final Context context, final String pkgName) {
		Intent intent=createOpenIntent(context, "https://play.google.com/store/apps/details?id=" + pkgName);
		context.startActivity(intent);
	}
	
	/**
	 * Launches the installed app through its launch intent when the package is found; otherwise it
	 * falls back to the app's store page.
	 */
	public static void openAppOrStore(final Context context, final String pkgName) {
		final PackageInfo pInfo=getPackageInfo(context, pkgName);
		if ( pInfo != null ) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkgName));
		} else {
			openPlayStore(context, pkgName);
		}
	}
	
	/**
	 * Null, empty or whitespace-only URLs are ignored and nothing is started.
	 */
	public static void openUrl(final Context context, final String aUrl) {
		if ( aUrl != null && !aUrl.trim().equals("")) {
			context.startActivity(createOpenIntent(context, aUrl));
		}
	}
	
	private static Intent createOpenIntent(final Context context, String url) {
		Intent intent=new Intent();

		if ( url.trim().startsWith("market://")) {
			final PackageInfo pInfo=ScanUtil.getPackageInfo(context, "com.android.vending");
			if ( pInfo != null ) {
				intent.setPackage("com.android.vending");
			}
			
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			
			// A non-Activity context has no task to join, so startActivity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if ( !(context instanceof Activity) ) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else		if ( url.indexOf("/") < 0 ) {
			// Without a slash the string is treated as an action inside this app
			intent.setAction(url);
			// Pinning the intent to this app's own package keeps a bare action string from
			// resolving to an activity in another app.
			intent.setPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		} else {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			
			if ( !(context instanceof Activity) ) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		
		return intent;
	}

	/**
	 * Checks three fixed package names in order and returns the first one that is not installed,
	 * or null when all three are installed.
	 */
	public static String getUninstalledAppPackage(final Context context) {
		String rv=null;
		
		try {
			if ( !ScanUtil.isPackageInstalled(context, "gps.map.ruler") ) {
				rv="gps.map.ruler";
			} else if ( !isPackageInstalled(context, "adults.coloring.book") ) {
				rv="adults.coloring.book";
			} else if ( !isPackageInstalled(context, "kids.coloring.book") ) {
				rv="kids.coloring.book";
			}
		} catch (Exception e) {
	
		}
	
		return rv;
	}

	/**
	 * Builds a plain-text block that starts with four newlines and lists the brand, model, OS
	 * release, SDK level, the current local time as yyyy-MM-dd HH:mm:ss, and the app version
	 * string resource.
	 */
	public static String buildDeviceInfo(final Context context) {
		Date date= new Date(System.currentTimeMillis());
		
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		  .format(date);
		StringBuilder sb=new StringBuilder();
		sb.append("\n\n\n\nDevice Information  ");
		sb.append("\nBRAND              :").append(Build.BRAND);
		sb.append("\nMODEL              :").append(Build.MODEL);
		sb.append("\nRELEASE            :").append(Build.VERSION.RELEASE);
		sb.append("\nSDK                :").append(Build.VERSION.SDK);
		sb.append("\nTime               :").append(time);
		sb.append("\nAppVersion         :").append(context.getString(R.string.app_version));
		
		return sb.toString();
	}

	/**
	 * Returns the package's info, or null after printing the stack trace when no package by that
	 * name is installed; flag 0 requests no extra details.
	 */
	private static PackageInfo getPackageInfo(final Context context, String packageName) { 
    	PackageInfo pInfo=null;

		int flagCheck=0;
		try {
			pInfo = context.getPackageManager().getPackageInfo(packageName, flagCheck);
		} catch (PackageManager.NameNotFoundException e) {
			pInfo=null;
			e.printStackTrace();
		}
    	return pInfo;
	}

	/**
	 * True only when the package manager returns info. A missing package, and any other Exception
	 * or Error, give false, so this method never throws.
	 */
	public static boolean isPackageInstalled(final Context context, String packageName) { 
    	boolean rv=false;

    	try {
    		PackageInfo pInfo=context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    		if ( pInfo != null ) {
    			rv=true;
    		}
        } 
        catch (android.content.pm.PackageManager.NameNotFoundException nfe) { 
        	rv=false;
        } 
        catch(Exception | Error e) {
        	rv=false;
        }
		return rv;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, and each of the three callers
	 * below checks for that first.
	 */
	private static NetworkInfo getActiveNetworkInfo(final Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
	
	public static boolean isNetworkConnected(final Context ctx) {
		NetworkInfo info = ScanUtil.getActiveNetworkInfo(ctx);
	    return info!=null && info.isConnected();
    }

    /**
     * True only when the active network is connected and cellular, so it returns false whenever
     * wifi is the active network.
     */
    public static boolean isMobileDataConnected(final Context context) {
        NetworkInfo info = ScanUtil.getActiveNetworkInfo(context);
        return info!=null && info.isConnected() && info.getType()==ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(final Context context) {
        NetworkInfo info = ScanUtil.getActiveNetworkInfo(context);
        return info!=null && info.isConnected() && info.getType()==ConnectivityManager.TYPE_WIFI;
    }

	/**
	 * Starts GuideService as a started service, which keeps running until it stops itself or is
	 * stopped.
	 */
	public static void startGuideService(final Context context) { 
    	Intent intent = new Intent(context, GuideService.class);
    	if ( !(context instanceof Activity) ) {
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	}
    	context.startService(intent);
    }

	/**
	 * Accepts only integers from 8080 to 18000 inclusive: 8080 and 18000 pass and 80 fails.
	 * Non-numeric or null input throws inside parseInt, which is caught and gives false.
	 */
	public static boolean isValidPort(String portStr) {
		boolean rv=false;
		
		try {
			final int portNo=Integer.parseInt(portStr);
			if ( portNo >= 8080 && portNo <= 18000 ) {
				rv=true;
			}
		} catch (Exception e) {
		}
		
		return rv;
	}

	/**
	 * A plain message dialog with a title and one OK button that closes it.
	 */
	public static void showMessageDialog(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/*
	 * Format file size
	 */
	public static String formatFileSize(long downloadedBytesInBytes){
		// Divides by 1024 for each unit and picks the largest unit whose value is strictly above
		// 1, formatted to two decimals. For example, 1536 bytes gives 1.50 KB and 2097152 bytes
		// gives 2.00 MB.
		String rv = null;
		
		double downloadBytesInKb = downloadedBytesInBytes / 1024.0;
		double downloadBytesInMb = downloadedBytesInBytes / 1024.0 / 1024.0;
		double downloadBytesInGb = downloadedBytesInBytes / 1024.0 / 1024.0 / 1024.0;
		double downloadBytesInTb = downloadedBytesInBytes / 1024.0 / 1024.0 / 1024.0 /1024.0;
		
		DecimalFormat format = new DecimalFormat("0.00");
		
		if(downloadBytesInTb > 1){
			rv = format.format(downloadBytesInTb).concat(" TB");
		}else if(downloadBytesInGb > 1){
			rv = format.format(downloadBytesInGb).concat(" GB");
		}else if(downloadBytesInMb > 1){
			rv = format.format(downloadBytesInMb).concat(" MB");
		}else if(downloadBytesInKb > 1){
			rv = format.format(downloadBytesInKb).concat(" KB");
		}else{
			rv = format.format((double)downloadedBytesInBytes).concat(" Bytes");
		}
		
		return rv;
	}
}
