package com.example.rbxproject.Breathwork;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The breathwork screen, opened by a tap on its playback notification.
 */
public class BreathworkHomeItem extends AppCompatActivity {
}
