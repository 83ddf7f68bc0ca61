/*
 * Once READ_CONTACTS is held, lists every phone row of the contacts provider, sorted by display
 * name, and asks for the permission first on API 23+ when it is missing. A tap keeps that row's
 * number in a field and opens a picker for any image. The picked content URI is then stored
 * through SqliteHelper.insertNewUri under that number. The field carries state from the click to
 * the result callback, so the URI is always filed under the row tapped last.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import android.Manifest;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dalvodex.name.caller.id.block.recorder.full.screen.Others.SqliteHelper;

/**
 * Lists the phone's contacts (name and number); tapping one picks an image whose URI is stored
 * for that number.
 */
public class ContactListActivity extends ListActivity {
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading contacts is granted at run time on API 23+; the list fills once it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The request code is not checked when the answer arrives; any grant fills the list.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            showContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial no adapter is set, so the list stays empty and nothing is asked again until
        // the activity is created anew.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        }
    }

    private void showContacts() {
        // Phone._ID is in the projection because a CursorAdapter needs an "_id" column. Sorting is
        // done by the provider.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A CursorAdapter returns its cursor moved to the tapped position, so the columns read
        // next belong to that row.
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        // The number is kept as the provider gives it, spaces included, for example "555 12".
        number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image pick sent from onListItemClick. A cancelled pick or a result
        // without data stores nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            new SqliteHelper(this).insertNewUri(number, data.getDataString());
        }
    }
}
