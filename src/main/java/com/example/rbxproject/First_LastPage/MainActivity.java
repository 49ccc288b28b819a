package com.example.rbxproject.First_LastPage;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, opened by the splash screen and by a tap on the playback notification.
 */
public class MainActivity extends AppCompatActivity {
}
