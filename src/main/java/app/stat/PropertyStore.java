package app.stat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class PropertyStore extends Properties {
	public static final long serialVersionUID = 1L;
	public String propertyPath = "";

	
	/**
	 * 构造函数
	 */
	public PropertyStore(String propertyPath) {
		super();
		this.propertyPath = propertyPath;
	}

	@SuppressLint("SdCardPath")
	public static PropertyStore getInstance() {
		return getInstance("/sdcard/com_demostudio_t2rcmecy");
	}

	@SuppressLint("SdCardPath")
	public static PropertyStore getInstance(Context context) {
		String propertyPath2 = StoragePathUtil.getStoragePath(context) + "/com_demostudio_t2rcmecy";
		return getInstance(propertyPath2);
	}

	public static PropertyStore getInstance(String propertyPath) {
		File propFile = new File(propertyPath);
		if (!propFile.exists()) {
			try {
				propFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PropertyStore instance = new PropertyStore(propertyPath);
		try {
			InputStream inputStream = new FileInputStream(propFile);
			instance.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public Object put(String key, String value) {
		super.put(key, value);
		try {
			this.store(new FileOutputStream(propertyPath), "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public Object setProperty(String key, String value) {
		super.setProperty(key, value);
		try {
			this.store(new FileOutputStream(propertyPath), "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public void write(String key, Object object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		setProperty(key, objectVal);
		if(object instanceof ArrayList){
			ArrayList<?> list = (ArrayList<?>) object;
			for(int i =0 ;i < list.size();i ++){
			}
		}
	}

	public Object read(String key) throws IOException, ClassNotFoundException, NullPointerException {
		String word = (String) this.get(key);
		byte[] buffer = Base64.decode(word, Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object object = ois.readObject();
		if(object instanceof ArrayList){
			ArrayList<?> list = (ArrayList<?>) object;
			for(int i =0 ;i < list.size();i ++){
			}
		}
		return object;
	}
}
