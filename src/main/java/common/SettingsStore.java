package common;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the player's settings in an RMS record store, one record each: the online user name, its
 * code, and the sound and vibrate toggles. A setting never saved reads as its default.
 */
public class SettingsStore {

	private static final String STORE_NAME = "BomberSettings";

	private static final int RECORD_USER = 1;
	private static final int RECORD_TOKEN = 2;
	private static final int RECORD_SOUND = 3;
	private static final int RECORD_VIBRATE = 4;

	public static String loadUser() {
		return read(STORE_NAME, RECORD_USER, "");
	}

	public static String loadToken() {
		return read(STORE_NAME, RECORD_TOKEN, "");
	}

	public static boolean loadSound() {
		return read(STORE_NAME, RECORD_SOUND, "1").equals("1");
	}

	public static boolean loadVibrate() {
		return read(STORE_NAME, RECORD_VIBRATE, "1").equals("1");
	}

	public static void saveSound(boolean on) {
		write(STORE_NAME, RECORD_SOUND, on ? "1" : "0");
	}

	public static void saveVibrate(boolean on) {
		write(STORE_NAME, RECORD_VIBRATE, on ? "1" : "0");
	}

	public static void saveLogin(String user, String token) {
		write(STORE_NAME, RECORD_USER, user);
		write(STORE_NAME, RECORD_TOKEN, token);
	}

	/**
	 * Reads a record of a record store as text.
	 * @return the text, or fallback when the record is missing or empty
	 */
	public static String read(String storeName, int recordId, String fallback) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				if (recordId < store.getNextRecordID()) {
					byte[] data = store.getRecord(recordId);
					if (data != null) {
						return new String(data);
					}
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
		return fallback;
	}

	/**
	 * Writes text to a record of a record store, adding empty records up to it where needed. A
	 * record store that fails leaves the value unsaved.
	 */
	public static void write(String storeName, int recordId, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				while (store.getNextRecordID() <= recordId) {
					store.addRecord(null, 0, 0);
				}
				byte[] data = value.getBytes();
				store.setRecord(recordId, data, 0, data.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}
}
