/*
 * Keeps a Properties table mirrored in one file. getInstance loads the file, and every put or
 * setProperty rewrites the whole of it. write stores a serializable object as a Base64 property
 * value, and read turns such a value back into an object, so a key written by write must be read
 * with read.
 */
package app.stat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import app.scene.SceneItem;
import app.scene.TextItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PropertyStore extends Properties {
	public static final long serialVersionUID = 1L;
	public String propertyPath = "";
	/** What write stores: the faces' SceneItem lists, their TextItem and the unlocked part names. */
	public static final List<String> STORED_CLASSES = Arrays.asList(ArrayList.class.getName(),
			"java.util.Arrays$ArrayList", SceneItem.class.getName(), TextItem.class.getName(),
			Integer.class.getName(), Number.class.getName(), Boolean.class.getName(), "[F", "[Ljava.lang.Integer;");

	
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
		// Uses the same file name as the no-argument form, only in a different folder.
		return getInstance(StoragePathUtil.getStoragePath(context) + "/com_demostudio_t2rcmecy");
	}

	public static PropertyStore getInstance(String propertyPath) {
		File propFile = new File(propertyPath);
		// If the file cannot be created, the error is only printed; loading then fails as well,
		// and the caller gets an empty store.
		if (!propFile.exists()) {
			try {
				propFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PropertyStore instance = new PropertyStore(propertyPath);
		try (InputStream inputStream = new FileInputStream(propFile)) {
			instance.load(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	public Object put(String key, String value) {
		// Each change rewrites the full file, so the cost grows with the number of keys.
		super.put(key, value);
		// A failed write throws, so that no caller takes the value as stored.
		try (FileOutputStream out = new FileOutputStream(propertyPath)) {
			// The second argument of store is only the comment line written at the top of the
			// file; store itself writes ISO 8859-1 with escapes.
			this.store(out, "utf-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Returns the new value, not the previous one that a Hashtable put would return.
		return value;
	}

	@Override
	public Object setProperty(String key, String value) {
		super.setProperty(key, value);
		// A failed write throws, so that no caller takes the value as stored.
		try (FileOutputStream out = new FileOutputStream(propertyPath)) {
			this.store(out, "utf-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return value;
	}

	public void write(String key, Object object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		// Base64.DEFAULT breaks the text into lines; store escapes those newlines and load
		// restores them, so the value survives a round trip.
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
		// Expects a value produced by write; other text fails in Base64 decoding or in
		// deserialization.
		byte[] buffer = Base64.decode(word, Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		// The file lies on shared storage: only the classes that write stores here are read back.
		ObjectInputStream ois = new ObjectInputStream(bais) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// resolveClass runs for every class descriptor in the stream, element classes and
				// superclasses included, so Number must be listed as the parent of Integer. Any
				// other class aborts the read with InvalidClassException before it is loaded.
				if (!STORED_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "not a stored class");
				}
				return super.resolveClass(desc);
			}
		};
		Object object = ois.readObject();
		if(object instanceof ArrayList){
			ArrayList<?> list = (ArrayList<?>) object;
			for(int i =0 ;i < list.size();i ++){
			}
		}
		return object;
	}
}
