/*
 * Reads contacts from the phone's contact provider and, when the SIM is ready, from the SIM. It
 * strips separators and the country prefix from numbers, drops entries without a number, and falls
 * back to the number when a name is missing. It then merges the two lists, removing entries whose
 * name and number both match one in the other list. The result goes into one list owned by the
 * singleton, which is cleared and refilled on every call.
 */
package com.meldanix.cst;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.telephony.TelephonyManager;

import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备上的联系人信息
 *
 */
public class GetAddressBook {

    /**
     * The column order here must match the *_INDEX constants, which serve as fallback positions
     * when a column name lookup fails.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    // 电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    // 头像ID
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    // 联系人的ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    private static GetAddressBook instance=null;

    /**
     * The same list object is returned by every call to getLoaclTelephone. A caller holding an
     * earlier result sees its contents replaced.
     */
    private List<CstAddressBook> addressBookList = new ArrayList<CstAddressBook>();

    private GetAddressBook() {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single instance.
     */
    public static synchronized GetAddressBook getInstance(){
        if(instance==null){
            instance=new GetAddressBook();
        }
        return instance;
    }

    public List<CstAddressBook> getLoaclTelephone(Context context){
    	List<CstAddressBook> mobile = new ArrayList<CstAddressBook>();
    	mobile.addAll(getPhoneContacts());
    	List<CstAddressBook> sim = new ArrayList<CstAddressBook>();
    	
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is read only when its state is READY; otherwise sim stays empty.
        if(tm.getSimState()==TelephonyManager.SIM_STATE_READY)  //判断SIM卡是否可用
        {
        	sim.addAll(getSIMContacts());
        }

    	// Cleared so the previous result is not appended to again.
    	addressBookList.clear();
    	
    	// The larger list goes first and duplicates are removed from the smaller one; on a tie,
    	// SIM entries go first and duplicates are removed from the phone list. Example: 3 phone
    	// entries and 2 SIM entries, one matching by name and number, gives the 3 phone entries
    	// followed by 1 SIM entry.
    	if(mobile.size()>sim.size()){
    		for(int i=0;i<mobile.size();i++){
    			for(int j=0;j<sim.size();j++){
    				if(mobile.get(i).getName().equals(sim.get(j).getName())){
    					if(mobile.get(i).getNumber().equals(sim.get(j).getNumber())){
    						// Decrementing j after removal re-checks the slot that the next
    						// element shifted into, so adjacent duplicates are not skipped.
    						sim.remove(j--);
    					}
    				}
    			}
    		}
    		addressBookList.addAll(mobile);
    		addressBookList.addAll(sim);
    	}else if(sim.size()>mobile.size()){
    		for(int j=0;j<sim.size();j++){
    			for(int i=0;i<mobile.size();i++){
    				if(sim.get(j).getName().equals(mobile.get(i).getName())){
    					if(sim.get(j).getNumber().equals(mobile.get(i).getNumber())){
    						mobile.remove(i--);
    					}
    				}
    			}
    		}
    		addressBookList.addAll(sim);
    		addressBookList.addAll(mobile);
    	}else{
    		for(int j=0;j<sim.size();j++){
    			for(int i=0;i<mobile.size();i++){
    				if(sim.get(j).getName().equals(mobile.get(i).getName())){
    					if(sim.get(j).getNumber().equals(mobile.get(i).getNumber())){
    						mobile.remove(i--);
    					}
    				}
    			}
    		}
    		addressBookList.addAll(sim);
    		addressBookList.addAll(mobile);
    	}
        return  addressBookList;
    }
    /**
     * 得到手机通讯录联系人信息
     */
    private List<CstAddressBook> getPhoneContacts() {
        List<CstAddressBook> phonelist=new ArrayList<CstAddressBook>();

        ContentResolver resolver = CstApplication.getInstance().getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
        if(phoneCursor!=null){
            while (phoneCursor.moveToNext()) {
                //联系人ID
                Long addressbookId;
                // Looks up each column by name first and falls back to the fixed projection index
                // when that name is not present.
                int contactindex = phoneCursor
                        .getColumnIndex("contact_id");
                if (contactindex == -1) {
                    addressbookId = phoneCursor
                            .getLong(PHONES_CONTACT_ID_INDEX);
                } else {
                    addressbookId = phoneCursor.getLong(contactindex);
                }
                //得到联系人名称
                String name;

                int nameindex = phoneCursor.getColumnIndex("display_name");
                if (nameindex == -1) {
                    name = phoneCursor
                            .getString(PHONES_DISPLAY_NAME_INDEX);
                } else {
                    name = phoneCursor.getString(nameindex);
                }
                //得到联系人电话
                String phone;

                int phoneindex = phoneCursor.getColumnIndex("data1");
                if (phoneindex == -1) {
                    phone = phoneCursor.getString(PHONES_NUMBER_INDEX);
                } else {
                    phone = phoneCursor.getString(phoneindex);
                }
                CstAddressBook adb = new CstAddressBook();
                adb.setAddressBookId(addressbookId);
                // Normalises the number in order. For example, "+86 138-0000-0000" loses its
                // dashes, then its spaces, then "+86", giving "13800000000". The bare "+" is
                // stripped last, so that "+86" and "+(86)" can still match first.
                if (StringUtils.isNotEmpty(phone)) {
                    adb.setNumber(phone.replace("-", "")
                            .replace(" ", "").replace("+86", "")
                            .replace("+(86)", "").replace("+", ""));
                }
                adb.setName(name);
                // An empty name, or the literal text "null", is replaced by the raw number before
                // normalisation.
                if(StringUtils.isEmpty(name)||name.equals("null")){
                    adb.setName(phone);
                }
                // 过滤电话
                if (StringUtils.isNotEmpty(phone)) {
                    phonelist.add(adb);
                }
            }

            phoneCursor.close();
        }
        return  phonelist;
    }
    /**
     * 得到手机SIM卡联系人人信息
     */
    private List<CstAddressBook> getSIMContacts() {

        List<CstAddressBook> simlist = new ArrayList<CstAddressBook>();

        // All columns are requested, because SIM providers name their columns differently; the
        // lookups below try the alternatives.
        Uri uris = Uri.parse("content://icc/adn");
        ContentResolver resolver = CstApplication.getInstance().getContentResolver();
        Cursor phoneCursor = resolver
                .query(uris, null, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // Uses display_name when present, otherwise name.
                int nameindex = phoneCursor.getColumnIndex("display_name");
                if (nameindex == -1) {
                    nameindex = phoneCursor.getColumnIndex("name");
                }
                String name = phoneCursor.getString(nameindex);
                CstAddressBook adb = new CstAddressBook();
                adb.setName(name);

                // 不同机型的号码列名不同
                int phoneindex = phoneCursor.getColumnIndex("data1");
                if (phoneindex == -1) {
                    phoneindex = phoneCursor.getColumnIndex("number");
                }

                String phone = phoneCursor.getString(phoneindex);

                if (StringUtils.isNotEmpty(phone)) {
                    adb.setNumber(phone.replace("-", "").replace(" ", "")
                            .replace("+86", "").replace("+(86)", "")
                            .replace("+", ""));
                }
                // The SIM entry id comes from the _id column, not from a contact id.
                adb.setAddressBookId(phoneCursor.getLong(phoneCursor.getColumnIndex("_id")));
                if(StringUtils.isEmpty(name)||name.equals("null")){
                    adb.setName(phone);
                }
                // 过滤电话
                if (StringUtils.isNotEmpty(phone)) {
                    simlist.add(adb);
                }
            }
            phoneCursor.close();
        }
        return  simlist;
    }

}
