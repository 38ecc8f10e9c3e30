/*
 * Reads and writes the SQLite database bank.db, mapping rows of the bank_balance, netbanking,
 * smsbanking, isdcode, stddetails, ifscdetails and mutual_fund tables to model objects by column
 * position. Text columns of the bank balance, net banking, SMS banking and ISD tables hold Base64
 * AES ciphertext. Readers pass those columns through decryptSafe, which gets key text from a
 * string resource with getDecodedToastText, sizes it with toKeyBytes and decrypts with aesDecrypt.
 * Several list readers add blank id -1 entries or a leading prompt, so list positions differ from
 * row positions. onCreate builds no tables, so every table read here must already exist in
 * bank.db.
 */
package com.quanetor.balancecheck.Apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.quanetor.balancecheck.IFSCCode.IfscBranch;
import com.quanetor.balancecheck.ISDCode.IsdEntry;
import com.quanetor.balancecheck.MutualFund.FundTitleModel;
import com.quanetor.balancecheck.NetBanking.BankItem;
import com.quanetor.balancecheck.R;
import com.quanetor.balancecheck.SMSBanking.FavoriteBank;
import com.quanetor.balancecheck.STDCode.StdCode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SQLiteOpenHelper opens bank.db lazily on the first getWritableDatabase call and reuses that
 * connection until close is called.
 */
public class BankDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for a database file stored with an
	 * older version.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Used only to read the txt_toast string resource in getDecodedToastText.
	 */
	private Context context;

	/**
	 * Nothing is opened yet; the file is created or opened on the first getWritableDatabase call,
	 * using the default cursor factory.
	 */
	public BankDatabaseHelper(Context context) {
		super(context, "bank.db", null, DATABASE_VERSION);
		this.context = context;
	}

	// Pads or truncates the UTF-8 bytes of the key to 16 bytes
	private byte[] toKeyBytes(String key) throws UnsupportedEncodingException {
		// Java zero-fills new arrays, so a short key is padded with zero bytes; for example, a
		// 5-byte key yields those 5 bytes followed by 11 zeros.
		byte[] keyBytes = new byte[16];
		// With UTF-8 encoding, a non-ASCII character takes two or more of the 16 slots.
		byte[] parameterKeyBytes = key.getBytes("UTF-8");
		// Copying at most 16 bytes drops the tail of longer keys, so a 20-byte key keeps only
		// bytes 0 to 15, and AES always receives a 128-bit key.
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
				Math.min(parameterKeyBytes.length, keyBytes.length));
		return keyBytes;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Six tables are dropped here; mutual_fund is not among them and keeps its rows across an
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS bank_balance");
		db.execSQL("DROP TABLE IF EXISTS netbanking");
		db.execSQL("DROP TABLE IF EXISTS smsbanking");
		db.execSQL("DROP TABLE IF EXISTS isdcode");
		db.execSQL("DROP TABLE IF EXISTS stddetails");
		db.execSQL("DROP TABLE IF EXISTS ifscdetails");
		onCreate(db);
	}

	/**
	 * Runs only when bank.db has no stored version, and it executes no SQL, so no table is created
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Returns the netbanking rows in the order of the name column, with name and details decrypted
	 * and image kept as stored, plus blank placeholders. An empty table gives an empty list.
	 */
	public ArrayList<BankItem> getNetBankingList() {
		ArrayList<BankItem> bankItemList = new ArrayList<BankItem>();
		final String TABLE_NETBANKING = "netbanking";
		String selectQuery = "SELECT  * FROM " + TABLE_NETBANKING
				+ " ORDER BY name asc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				// an empty placeholder entry precedes every fourth row
				if (cnt % 4 == 0 && cnt != 0) {
					// Worked example: with 9 rows, placeholders go in before rows 4 and 8, giving
					// 11 entries with blanks at positions 4 and 9.
					BankItem bankItem = new BankItem();
					bankItem.setId(-1);
					bankItem.setName("");
					bankItem.setDetails("");
					bankItem.setImage("");
					bankItem.setIsFav(0);
					bankItemList.add(bankItem);
				}
				BankItem bankItem = new BankItem();
				// Columns are read by position: 0 id, 1 name, 2 details, 3 image, 4 isfav.
				// parseInt throws NumberFormatException if id or isfav is null or not numeric.
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				// decryptSafe yields an empty string when the stored value fails to decrypt, so
				// such a row still appears, only with a blank name.
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setDetails(decryptSafe(cursor.getString(2)));
				// The image column is used as stored, without decryption.
				bankItem.setImage(cursor.getString(3));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(4)));
				bankItemList.add(bankItem);
				// Only real rows are counted, so the modulo test sees 4, 8, 12 and never counts a
				// placeholder.
				cnt++;
			} while (cursor.moveToNext());
		}
		return bankItemList;
	}

	/**
	 * Uses the same mapping and placeholder pattern as getNetBankingList, reading the smsbanking
	 * table into FavoriteBank objects.
	 */
	public ArrayList<FavoriteBank> getSmsBankingList() {
		ArrayList<FavoriteBank> bankItemList = new ArrayList<FavoriteBank>();
		final String TABLE_SMSBANKING = "smsbanking";
		String selectQuery = "SELECT  * FROM " + TABLE_SMSBANKING
				+ " ORDER BY name asc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				// an empty placeholder entry precedes every fourth row
				if (cnt % 4 == 0 && cnt != 0) {
					FavoriteBank bankItem = new FavoriteBank();
					bankItem.setId(-1);
					bankItem.setName("");
					bankItem.setDetails("");
					bankItem.setImage("");
					bankItem.setIsFav(0);
					bankItemList.add(bankItem);
				}
				FavoriteBank bankItem = new FavoriteBank();
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				// Name and details go through decryptSafe; image and the numeric columns are read
				// as plain text.
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setDetails(decryptSafe(cursor.getString(2)));
				bankItem.setImage(cursor.getString(3));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(4)));
				bankItemList.add(bankItem);
				cnt++;
			} while (cursor.moveToNext());
		}
		return bankItemList;
	}

	/**
	 * Returns the distinct area names of one state, preceded by the prompt "Select Area" only when
	 * at least one area exists. No match gives an empty list, not a lone prompt.
	 */
	public ArrayList<String> getAreasByState(String stateName) {
		ArrayList<String> stdCodeList = new ArrayList<String>();
		final String TABLE_STDCODES = "stddetails";
		String selectQuery = "SELECT DISTINCT areaname FROM " + TABLE_STDCODES
				+ " WHERE statename = ? ORDER BY statename ASC ";

		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null state into the text "null", so a null argument matches only
		// rows whose statename is that text.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(stateName) });
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				// cnt is 0 only on the first pass, so the prompt is added once, at index 0.
				if (cnt == 0) {
					stdCodeList.add("Select Area");
				}
				// Prefixing "" turns a null column into the text "null" rather than a null entry.
				stdCodeList.add(("" + cursor.getString(0)));
				cnt++;
			} while (cursor.moveToNext());
		}
		return stdCodeList;
	}

	/**
	 * Returns each distinct state name in ascending order after a leading "Select State" prompt,
	 * or an empty list for an empty table. For example, states B and A give [Select State, A, B].
	 */
	public ArrayList<String> getStates() {
		ArrayList<String> stdCodeList = new ArrayList<String>();
		final String TABLE_STDCODES = "stddetails";
		String selectQuery = "SELECT DISTINCT statename FROM " + TABLE_STDCODES
				+ " ORDER BY statename ASC ";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				if (cnt == 0) {
					stdCodeList.add("Select State");
				}
				stdCodeList.add(("" + cursor.getString(0)));
				cnt++;
			} while (cursor.moveToNext());
		}
		return stdCodeList;
	}

	/**
	 * Returns all isdcode rows in the order SQLite yields them, since there is no ORDER BY.
	 * Country and code are decrypted, and a blank id -1 entry goes before real rows 4, 8, 12 and
	 * so on.
	 */
	public ArrayList<IsdEntry> getIsdCodes() {
		ArrayList<IsdEntry> isdCodeList = new ArrayList<IsdEntry>();
		final String TABLE_ISDCODES = "isdcode";
		String selectQuery = "SELECT  * FROM " + TABLE_ISDCODES;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				// an empty placeholder entry precedes every fourth row
				if (cnt % 4 == 0 && cnt != 0) {
					IsdEntry isdCode = new IsdEntry();
					isdCode.setId(-1);
					isdCode.setCountry("");
					isdCode.setCode("");
					isdCode.setIsFav(0);
					isdCodeList.add(isdCode);
				}
				IsdEntry isdCode = new IsdEntry();
				// Columns are read by position: 0 id, 1 country, 2 code, 3 isfav.
				isdCode.setId(Integer.parseInt(cursor.getString(0)));
				isdCode.setCountry("" + decryptSafe(cursor.getString(1)));
				isdCode.setCode("" + decryptSafe(cursor.getString(2)));
				isdCode.setIsFav(Integer.parseInt(cursor.getString(3)));
				isdCodeList.add(isdCode);
				cnt++;
			} while (cursor.moveToNext());
		}
		return isdCodeList;
	}

	/**
	 * Returns every stddetails row whose areaname equals the argument exactly, without
	 * placeholders; all columns are read as plain text, with no decryption.
	 */
	public ArrayList<StdCode> getStdCodesByArea(String areaName) {
		ArrayList<StdCode> stdCodeList = new ArrayList<StdCode>();
		final String TABLE_STDCODES = "stddetails";
		String selectQuery = "SELECT  * FROM " + TABLE_STDCODES
				+ " WHERE areaname = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(areaName) });
		if (cursor.moveToFirst()) {
			do {
				StdCode stdCode = new StdCode();
				// Columns are read by position: 0 id, 1 state name, 2 area name, 3 code, 4 isfav.
				// A null text column becomes the text "null".
				stdCode.setId(Integer.parseInt(cursor.getString(0)));
				stdCode.setStateName("" + cursor.getString(1));
				stdCode.setAreaName("" + cursor.getString(2));
				stdCode.setCode("" + cursor.getString(3));
				stdCode.setIsFav(Integer.parseInt(cursor.getString(4)));
				stdCodeList.add(stdCode);
			} while (cursor.moveToNext());
		}
		return stdCodeList;
	}

	/**
	 * Inserts one ifscdetails row from the branch object. The three ids are stored as their
	 * decimal text, and no value is encrypted.
	 */
	public void insertIfscBranch(IfscBranch branchItem) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		final String TABLE_IFSCCODES = "ifscdetails";
		values.put("bankid", String.valueOf(branchItem.getBankId()));
		values.put("stateid", String.valueOf(branchItem.getStateId()));
		values.put("distid", String.valueOf(branchItem.getDistId()));
		values.put("branchname", branchItem.getBranchName());
		values.put("ifsccode", branchItem.getIfscCode());
		values.put("micrcode", branchItem.getMicrCode());
		values.put("address", branchItem.getAddress());
		values.put("contact", branchItem.getContact());
		values.put("isfav", branchItem.getIsFav());
		// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing; its return
		// value is not used here.
		db.insert(TABLE_IFSCCODES, null, values);
		// Closing releases the helper's cached connection; the next getWritableDatabase call opens
		// a new one.
		db.close();
	}

	/**
	 * Adds a mutual_fund row with name and data stored as given, unencrypted. No id is supplied,
	 * yet getMutualFundsByName reads column 0 as the id.
	 */
	public void insertMutualFund(String name, String data) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		final String TABLE_MUTUALFUND = "mutual_fund";
		values.put("name", name);
		values.put("data", data);
		db.insert(TABLE_MUTUALFUND, null, values);
		db.close();
	}

	/**
	 * Base64-decodes the txt_toast string resource and builds a String with the platform default
	 * charset; decryptSafe uses the result as the AES key text. A resource that is not valid
	 * Base64 makes Base64.decode throw IllegalArgumentException.
	 */
	public String getDecodedToastText() {
		byte[] data = Base64.decode(context.getString(R.string.txt_toast),
				Base64.DEFAULT);
		String text = new String(data);
		return text;
	}

	/**
	 * Deletes every mutual_fund row but keeps the table, so insertMutualFund can refill it
	 * afterwards.
	 */
	public void clearMutualFunds() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from mutual_fund");
		db.close();
	}

	/**
	 * Writes only the isfav column of the bank_balance row with a matching id. It returns true
	 * even when no row matches, because the count from update is not checked.
	 */
	public boolean updateBankBalanceFav(com.quanetor.balancecheck.BankBalance.BankItem bankBalance) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", bankBalance.getIsFav());
		db.update("bank_balance", contentValues, "id = ? ",
				new String[] { Integer.toString(bankBalance.getId()) });
		return true;
	}

	/**
	 * Matches on ifsccode rather than an id, so every ifscdetails row sharing that code gets the
	 * new isfav value. It returns true regardless of the number of rows updated.
	 */
	public boolean updateIfscCodeFav(IfscBranch ifscBranch) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", ifscBranch.getIsFav());
		db.update("ifscdetails", contentValues, "ifsccode = ? ",
				new String[] { ifscBranch.getIfscCode() });
		return true;
	}

	/**
	 * Sets isfav on the isdcode row with the entry's id. A placeholder from getIsdCodes carries id
	 * -1 and so matches no row unless a row has that id.
	 */
	public boolean updateIsdCodeFav(IsdEntry isdCode) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", isdCode.getIsFav());
		db.update("isdcode", contentValues, "id = ? ",
				new String[] { Integer.toString(isdCode.getId()) });
		return true;
	}

	/**
	 * Sets isfav on the netbanking row with the item's id. A placeholder entry with id -1 normally
	 * matches nothing, and the method returns true either way.
	 */
	public boolean updateNetBankingFav(BankItem bankItem) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", bankItem.getIsFav());
		db.update("netbanking", contentValues, "id = ? ",
				new String[] { Integer.toString(bankItem.getId()) });
		return true;
	}

	/**
	 * Sets isfav on the smsbanking row with the item's id, returning true whether or not a row
	 * matched.
	 */
	public boolean updateSmsBankingFav(FavoriteBank bankItem) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", bankItem.getIsFav());
		db.update("smsbanking", contentValues, "id = ? ",
				new String[] { Integer.toString(bankItem.getId()) });
		return true;
	}

	/**
	 * Sets isfav on the stddetails row with the code's id, returning true whether or not a row
	 * matched.
	 */
	public boolean updateStdCodeFav(StdCode stdCode) {
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isfav", stdCode.getIsFav());
		db.update("stddetails", contentValues, "id = ? ",
				new String[] { Integer.toString(stdCode.getId()) });
		return true;
	}

	/**
	 * Base64-decodes the ciphertext, turns the key text into 16 bytes with toKeyBytes, decrypts,
	 * and reads the plaintext as UTF-8. Checked crypto failures propagate to the caller, and
	 * decryptSafe turns them into an empty string.
	 */
	public String decryptString(String data, String keyString)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, an unchecked
		// exception outside the declared list.
		byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
		byte[] keyBytes = toKeyBytes(keyString);
		// the key bytes also serve as the IV
		return new String(aesDecrypt(dataBytes, keyBytes, keyBytes), "UTF-8");
	}

	/**
	 * Decrypts with AES in CBC mode and strips PKCS5 padding. The key must be 16, 24 or 32 bytes
	 * and the IV 16 bytes, or else init throws InvalidKeyException or
	 * InvalidAlgorithmParameterException.
	 */
	public byte[] aesDecrypt(byte[] dataBytes, byte[] keyBytes, byte[] ivBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(keyBytes, "AES"),
				new IvParameterSpec(ivBytes));
		// doFinal throws IllegalBlockSizeException when the data length is not a multiple of 16,
		// and usually BadPaddingException when the key or IV is wrong.
		byte[] decryptedBytes = cipher.doFinal(dataBytes);
		return decryptedBytes;
	}

	/**
	 * Wraps decryptString with the resource key and returns an empty string instead of throwing on
	 * checked crypto or encoding errors, which are only printed. The key resource is decoded again
	 * on every call, so once per decrypted column.
	 */
	public String decryptSafe(String input) {
		String decoded = "";
		try {
			decoded = decryptString(input, "" + getDecodedToastText());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays empty when a caught exception occurs. Otherwise it holds a new String, so callers
		// never get null, only an empty field for undecryptable data.
		return decoded;
	}

	/**
	 * Reads bank_balance with five decrypted text columns and puts a blank id -1 entry before real
	 * rows 4, 8, 12 and so on. getBankBalanceRows runs the same query without the blanks.
	 */
	public ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> getBankBalances() {
		ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> bankItemList = new ArrayList<com.quanetor.balancecheck.BankBalance.BankItem>();
		final String TABLE_BANKBALANCE = "bank_balance";
		String selectQuery = "SELECT  * FROM " + TABLE_BANKBALANCE
				+ " ORDER BY name asc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int cnt = 0;
		if (cursor.moveToFirst()) {
			do {
				// an empty placeholder entry precedes every fourth row
				if (cnt % 4 == 0 && cnt != 0) {
					com.quanetor.balancecheck.BankBalance.BankItem bankItem = new com.quanetor.balancecheck.BankBalance.BankItem();
					bankItem.setId(-1);
					bankItem.setName("");
					bankItem.setBalanceNumber("");
					bankItem.setStatementNumber("");
					bankItem.setCareNumber("");
					bankItem.setDetails("");
					bankItem.setIsFav(0);
					bankItemList.add(bankItem);
				}
				com.quanetor.balancecheck.BankBalance.BankItem bankItem = new com.quanetor.balancecheck.BankBalance.BankItem();
				// Columns are read by position: 0 id, 1 name, 2 balance number, 3 statement
				// number, 4 care number, 5 details, 6 isfav.
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setBalanceNumber(decryptSafe(cursor.getString(2)));
				bankItem.setStatementNumber(decryptSafe(cursor.getString(3)));
				bankItem.setCareNumber(decryptSafe(cursor.getString(4)));
				bankItem.setDetails(decryptSafe(cursor.getString(5)));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(6)));
				bankItemList.add(bankItem);
				cnt++;
			} while (cursor.moveToNext());
		}
		return bankItemList;
	}

	/**
	 * Same rows and mapping as getBankBalances but without placeholders, so list index equals row
	 * index in the name ordering.
	 */
	public ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> getBankBalanceRows() {
		ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> bankItemList = new ArrayList<com.quanetor.balancecheck.BankBalance.BankItem>();
		final String TABLE_BANKBALANCE = "bank_balance";
		String selectQuery = "SELECT  * FROM " + TABLE_BANKBALANCE
				+ " ORDER BY name asc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				com.quanetor.balancecheck.BankBalance.BankItem bankItem = new com.quanetor.balancecheck.BankBalance.BankItem();
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setBalanceNumber(decryptSafe(cursor.getString(2)));
				bankItem.setStatementNumber(decryptSafe(cursor.getString(3)));
				bankItem.setCareNumber(decryptSafe(cursor.getString(4)));
				bankItem.setDetails(decryptSafe(cursor.getString(5)));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(6)));
				bankItemList.add(bankItem);
			} while (cursor.moveToNext());
		}
		return bankItemList;
	}

	/**
	 * Returns only bank_balance rows with isfav equal to 1, in whatever order SQLite yields them,
	 * decrypted and without placeholders.
	 */
	public ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> getFavoriteBankBalances() {
		ArrayList<com.quanetor.balancecheck.BankBalance.BankItem> bankItemList = new ArrayList<com.quanetor.balancecheck.BankBalance.BankItem>();
		final String TABLE_BANKBALANCE = "bank_balance";
		String selectQuery = "SELECT  * FROM " + TABLE_BANKBALANCE
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst runs before the count check; with zero rows the getCount test skips the loop
		// and an empty list is returned.
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				com.quanetor.balancecheck.BankBalance.BankItem bankItem = new com.quanetor.balancecheck.BankBalance.BankItem();
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setBalanceNumber(decryptSafe(cursor.getString(2)));
				bankItem.setStatementNumber(decryptSafe(cursor.getString(3)));
				bankItem.setCareNumber(decryptSafe(cursor.getString(4)));
				bankItem.setDetails(decryptSafe(cursor.getString(5)));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(6)));
				bankItemList.add(bankItem);
			} while (cursor.moveToNext());
		}
		return bankItemList;
	}

	/**
	 * Returns the favourite isdcode rows (isfav = 1) with country and code decrypted and no
	 * placeholders.
	 */
	public ArrayList<IsdEntry> getFavoriteIsdCodes() {
		ArrayList<IsdEntry> isdEntryList = new ArrayList<IsdEntry>();
		final String TABLE_ISDSCODES = "isdcode";
		String selectQuery = "SELECT  * FROM " + TABLE_ISDSCODES
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				IsdEntry isdEntry = new IsdEntry();
				isdEntry.setId(Integer.parseInt(cursor.getString(0)));
				isdEntry.setCountry("" + decryptSafe(cursor.getString(1)));
				isdEntry.setCode("" + decryptSafe(cursor.getString(2)));
				isdEntry.setIsFav(Integer.parseInt(cursor.getString(3)));
				isdEntryList.add(isdEntry);
			} while (cursor.moveToNext());
		}
		return isdEntryList;
	}

	/**
	 * Returns the favourite netbanking rows with name and details decrypted and no placeholders,
	 * in the order SQLite yields them.
	 */
	public ArrayList<BankItem> getFavoriteNetBanking() {
		ArrayList<BankItem> netBankingList = new ArrayList<BankItem>();
		final String TABLE_NETBANKING = "netbanking";
		String selectQuery = "SELECT  * FROM " + TABLE_NETBANKING
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				BankItem bankItem = new BankItem();
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setDetails(decryptSafe(cursor.getString(2)));
				bankItem.setImage(cursor.getString(3));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(4)));
				netBankingList.add(bankItem);
			} while (cursor.moveToNext());
		}
		return netBankingList;
	}

	/**
	 * Returns the favourite smsbanking rows, mapped like getSmsBankingList but without
	 * placeholders.
	 */
	public ArrayList<FavoriteBank> getFavoriteSmsBanking() {
		ArrayList<FavoriteBank> smsBankingList = new ArrayList<FavoriteBank>();
		final String TABLE_SMSBANKING = "smsbanking";
		String selectQuery = "SELECT  * FROM " + TABLE_SMSBANKING
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				FavoriteBank bankItem = new FavoriteBank();
				bankItem.setId(Integer.parseInt(cursor.getString(0)));
				bankItem.setName(decryptSafe(cursor.getString(1)));
				bankItem.setDetails(decryptSafe(cursor.getString(2)));
				bankItem.setImage(cursor.getString(3));
				bankItem.setIsFav(Integer.parseInt(cursor.getString(4)));
				smsBankingList.add(bankItem);
			} while (cursor.moveToNext());
		}
		return smsBankingList;
	}

	/**
	 * Returns the favourite stddetails rows as plain text, mapped by the same positions as
	 * getStdCodesByArea.
	 */
	public ArrayList<StdCode> getFavoriteStdCodes() {
		ArrayList<StdCode> stdCodeList = new ArrayList<StdCode>();
		final String TABLE_STDCODES = "stddetails";
		String selectQuery = "SELECT  * FROM " + TABLE_STDCODES
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				StdCode stdCode = new StdCode();
				stdCode.setId(Integer.parseInt(cursor.getString(0)));
				stdCode.setStateName("" + cursor.getString(1));
				stdCode.setAreaName("" + cursor.getString(2));
				stdCode.setCode("" + cursor.getString(3));
				stdCode.setIsFav(Integer.parseInt(cursor.getString(4)));
				stdCodeList.add(stdCode);
			} while (cursor.moveToNext());
		}
		return stdCodeList;
	}

	/**
	 * Reads columns 0 to 8 as bank id, state id, district id, branch name, IFSC code, MICR code,
	 * address, contact and isfav, so the table's column order must match.
	 */
	public ArrayList<IfscBranch> getFavoriteIfscCodes() {
		ArrayList<IfscBranch> ifscBranchList = new ArrayList<IfscBranch>();
		final String TABLE_IFSCCODES = "ifscdetails";
		String selectQuery = "SELECT  * FROM " + TABLE_IFSCCODES
				+ " WHERE isfav = 1";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				IfscBranch ifscBranch = new IfscBranch();
				// Integer.parseInt on the three ids and isfav throws NumberFormatException for
				// null or non-numeric text.
				ifscBranch.setBankId(Integer.parseInt(cursor.getString(0)));
				ifscBranch.setStateId(Integer.parseInt(cursor.getString(1)));
				ifscBranch.setDistId(Integer.parseInt(cursor.getString(2)));
				ifscBranch.setBranchName("" + cursor.getString(3));
				ifscBranch.setIfscCode("" + cursor.getString(4));
				ifscBranch.setMicrCode("" + cursor.getString(5));
				ifscBranch.setAddress("" + cursor.getString(6));
				ifscBranch.setContact("" + cursor.getString(7));
				ifscBranch.setIsFav(Integer.parseInt(cursor.getString(8)));
				ifscBranchList.add(ifscBranch);
			} while (cursor.moveToNext());
		}
		return ifscBranchList;
	}

	/**
	 * Returns branches with exactly this IFSC code, preceded by a "Select Branch" prompt whose ids
	 * and isfav are -1, or an empty list when nothing matches. With one match the result is
	 * [prompt, branch], so the branch sits at index 1.
	 */
	public ArrayList<IfscBranch> getIfscCodesByCode(String ifscNumber) {
		ArrayList<IfscBranch> ifscBranchList = new ArrayList<IfscBranch>();
		final String TABLE_IFSCCODES = "ifscdetails";
		String selectQuery = "SELECT  * FROM " + TABLE_IFSCCODES
				+ " WHERE ifsccode = ?";

		int cnt = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(ifscNumber) });
		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0) {
			do {
				// cnt is 0 only on the first pass, so exactly one prompt is added.
				if (cnt == 0) {
					IfscBranch ifscBranchSpinner = new IfscBranch();
					ifscBranchSpinner.setBankId(-1);
					ifscBranchSpinner.setStateId(-1);
					ifscBranchSpinner.setDistId(-1);
					ifscBranchSpinner.setBranchName("Select Branch");
					ifscBranchSpinner.setIfscCode("");
					ifscBranchSpinner.setMicrCode("");
					ifscBranchSpinner.setAddress("");
					ifscBranchSpinner.setContact("");
					ifscBranchSpinner.setIsFav(-1);
					ifscBranchList.add(ifscBranchSpinner);
				}
				IfscBranch ifscBranch = new IfscBranch();
				ifscBranch.setBankId(Integer.parseInt(cursor.getString(0)));
				ifscBranch.setStateId(Integer.parseInt(cursor.getString(1)));
				ifscBranch.setDistId(Integer.parseInt(cursor.getString(2)));
				ifscBranch.setBranchName("" + cursor.getString(3));
				ifscBranch.setIfscCode("" + cursor.getString(4));
				ifscBranch.setMicrCode("" + cursor.getString(5));
				ifscBranch.setAddress("" + cursor.getString(6));
				ifscBranch.setContact("" + cursor.getString(7));
				ifscBranch.setIsFav(Integer.parseInt(cursor.getString(8)));
				ifscBranchList.add(ifscBranch);
				cnt++;
			} while (cursor.moveToNext());
		}
		return ifscBranchList;
	}

	/**
	 * Returns mutual_fund rows whose name matches exactly, reading columns 0 id, 1 name and 2 data
	 * as stored, without decryption. No match gives an empty list.
	 */
	public ArrayList<FundTitleModel> getMutualFundsByName(String name) {
		ArrayList<FundTitleModel> mutualFundList = new ArrayList<FundTitleModel>();
		final String TABLE_MUTUALFUND = "mutual_fund";
		String selectQuery = "SELECT  * FROM " + TABLE_MUTUALFUND
				+ " WHERE name = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(name) });
		if (cursor.moveToFirst()) {
			do {
				FundTitleModel fundTitle = new FundTitleModel();
				fundTitle.setId(Integer.parseInt(cursor.getString(0)));
				fundTitle.setName("" + cursor.getString(1));
				fundTitle.setData("" + cursor.getString(2));
				mutualFundList.add(fundTitle);
			} while (cursor.moveToNext());
		}
		return mutualFundList;
	}

}
