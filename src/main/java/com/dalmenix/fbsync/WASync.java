package com.dalmenix.fbsync;

// ViewHome hands this class to CopyFilesThread, which tags its log lines with it
final class WASync {
}
