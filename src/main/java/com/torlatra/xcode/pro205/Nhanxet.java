/*
 * Shows a live comment thread for the current dish and lets the user post to it. On creation it
 * reads the local "QLTK" database: the dish id from table monan and the account name and status
 * from table taikhoan. It then attaches to the Firebase Realtime Database node named by that id.
 * Sending pushes a child that has a comment and a name. A child-event listener appends each
 * child's pair to arrayList. The listener is removed when the view is destroyed. The adapter over
 * arrayList is created in onResume.
 */
package com.torlatra.xcode.pro205;

import Adapter.CmtAdapter;

import Constructer.CmtContruct;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Nhanxet extends Fragment {
    View view;
    DatabaseReference data;
    ArrayList<CmtContruct> arrayList;
    FirebaseDatabase firebaseDatabase;
    ProgressBar progressBar;
    EditText edtCommnet;
    ImageButton bntSend;
    CmtAdapter adapter;
    ListView lv;
    SQLiteDatabase db;
    String tempkey;
    /**
     * Default author name, kept unless the account status read from taikhoan equals "oke".
     */
    String cmtname = "Khách";
    String cmtname2;
    String id;
    /**
     * Starts as an empty string, so the status check is false when taikhoan has no rows.
     */
    String trangthai = "";

    private String chatcomment, uname;
    FirebaseUser user;
    ChildEventListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_nhanxet, container, false);
        lv = view.findViewById(R.id.lvComment);
        bntSend = view.findViewById(R.id.bntCom);
        edtCommnet = view.findViewById(R.id.edtCom);
        user = FirebaseAuth.getInstance().getCurrentUser();
        arrayList = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        createOrOpentDB();
        // Must run before the reference is built, because id is only set here.
        redDataofTable();
        firebaseDatabase = FirebaseDatabase.getInstance();
        // Each dish gets its own node at the root, keyed by the id stored in monan.
        data = firebaseDatabase.getReference().getRoot().child(id);
        bntSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edtCommnet.getText().toString();
                // Empty input is rejected with a toast and nothing is written.
                if (text.equals("")) {
                    Toast.makeText(getContext(), "Hãy nhập bình luận", Toast.LENGTH_SHORT).show();
                } else {
                    // Once the status is "oke", cmtname is overwritten with the account name and
                    // stays that way for later sends.
                    if (trangthai.equals("oke")) {
                        cmtname = cmtname2;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    // push() makes a new unique child key, so each comment becomes its own child
                    // under the dish node.
                    tempkey = data.push().getKey();
                    data.updateChildren(map);
                    DatabaseReference data2 = data.child(tempkey);
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    // These two fields are the pair that apten_chat reads back from each child.
                    map2.put("comment", text);
                    map2.put("name", cmtname);
                    data2.updateChildren(map2);
                    adapter.notifyDataSetChanged();
                    // Clears the input after the write has been issued; the list itself grows only
                    // through the listener.
                    edtCommnet.setText(null);
                }

            }
        });
        // The returned listener is kept so onDestroyView can detach exactly this one.
        listener = data.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Added, changed, removed and moved events all go to apten_chat, which appends the
                // snapshot's pair each time.
                apten_chat(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                apten_chat(dataSnapshot);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                apten_chat(dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                apten_chat(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener only shows a toast; no retry is made.
                Toast.makeText(getContext(), "Lỗi", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    /**
     * Reads the child snapshot's children two at a time, the first as the comment text and the
     * second as the author name. Each pair is appended to arrayList. The adapter is then re-bound,
     * the list scrolls to its last row and the progress bar is hidden.
     */
    private void apten_chat(DataSnapshot dataSnapshot) {
        Iterator i = dataSnapshot.getChildren().iterator();
        while (i.hasNext()) {
            chatcomment = (String) ((DataSnapshot) i.next()).getValue();
            uname = (String) ((DataSnapshot) i.next()).getValue();
           arrayList.add(new CmtContruct(uname,chatcomment));
        }
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        int countA = adapter.getCount();
        lv.smoothScrollToPosition(countA-1);
        // Stacking from the bottom keeps the newest comments pinned at the bottom edge as rows are
        // added.
        lv.setStackFromBottom(true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops callbacks from touching views that no longer exist after the view
        // is torn down.
        data.removeEventListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Built on each resume over the same arrayList, so comments already loaded stay visible.
        adapter = new CmtAdapter(getActivity(), R.layout.customcmt, arrayList);
        super.onResume();
    }

    /**
     * Reads the last row of monan and the last row of taikhoan. It reads the first column of each,
     * and the second column of taikhoan too. When a table has several rows, the last one wins.
     */
    public void redDataofTable() {
        Cursor c = db.query("monan", null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            id = c.getString(0);
            c.moveToNext();
        }
        c.close();
        Cursor c2 = db.query("taikhoan", null, null, null, null, null, null);
        c2.moveToFirst();
        while (!c2.isAfterLast()) {
            cmtname2 = c2.getString(0);
            trangthai = c2.getString(1);
            c2.moveToNext();
        }
        c2.close();
    }

    private void createOrOpentDB() {
        db = getActivity().openOrCreateDatabase("QLTK", getActivity().MODE_PRIVATE, null);
    }
}
