package com.example.rbxproject.First_LastPage;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a playing beat, opened by a tap on its playback notification.
 */
public class LastPage extends AppCompatActivity {
}
