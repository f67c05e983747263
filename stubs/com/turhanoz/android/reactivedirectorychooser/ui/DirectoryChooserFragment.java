// Replacement for the directory chooser, which is not served: a small working chooser. It lists the
// folders of the folder it shows, opens one on a tap (".." opens the parent), and hands the folder
// shown (OK) or the cancel to the activity, which implements OnDirectoryChooserFragmentInteraction.
package com.turhanoz.android.reactivedirectorychooser.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryChooserFragment extends DialogFragment
        implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    private static final String PARENT = "..";
    private File directory;
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public static DirectoryChooserFragment newInstance(File directory) {
        Bundle b = new Bundle();
        b.putSerializable("directory", directory);
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        dialog = new AlertDialog.Builder(getActivity())
                .setView(list)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
        open((File) state.getSerializable("directory"));
        return dialog;
    }

    private void open(File folder) {
        directory = folder;
        dialog.setTitle(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        if (folder.getParentFile() != null) {
            names.add(0, PARENT);
        }
        adapter.clear();
        adapter.addAll(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = adapter.getItem(position);
        open(PARENT.equals(name) ? directory.getParentFile() : new File(directory, name));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        OnDirectoryChooserFragmentInteraction interaction = (OnDirectoryChooserFragmentInteraction) getActivity();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            interaction.onEvent(new OnDirectoryChosenEvent(directory));
        } else {
            interaction.onEvent(new OnDirectoryCancelEvent());
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        ((OnDirectoryChooserFragmentInteraction) getActivity()).onEvent(new OnDirectoryCancelEvent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("directory", directory);
    }
}
