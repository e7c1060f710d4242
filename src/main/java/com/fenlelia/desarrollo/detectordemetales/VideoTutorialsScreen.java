package com.fenlelia.desarrollo.detectordemetales;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenlelia.desarrollo.detectordemetales.databinding.VideoTutorialsLayoutBinding;
import com.fenlelia.desarrollo.detectordemetales.utils.Constants;
import com.fenlelia.desarrollo.detectordemetales.utils.TutorialActivityAdapter;

/**
 * List of the video tutorials. Row 0 is the title; a tap on a tutorial row opens its link.
 */
public class VideoTutorialsScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoTutorialsLayoutBinding binding = VideoTutorialsLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String[] titles = getResources().getStringArray(R.array.tutorial_titles);
        binding.listViewTutorials.setAdapter(
                new TutorialActivityAdapter(this, R.layout.drawer_list_item, titles, getLayoutInflater()));
        // Positions TUTORIAL_GENERAL..TUTORIAL_PREMIUM index tutorial_links the same way.
        binding.listViewTutorials.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= Constants.TUTORIAL_GENERAL) {
                openLink(getResources().getStringArray(R.array.tutorial_links)[position]);
            }
        });
    }

    // Opens the link through a chooser, only when some app can view it.
    private void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
        }
    }
}
