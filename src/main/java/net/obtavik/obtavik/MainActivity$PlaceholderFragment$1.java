package net.obtavik.obtavik;

class MainActivity$PlaceholderFragment$1 implements Runnable {

    final MainActivity.PlaceholderFragment fragment;

    MainActivity$PlaceholderFragment$1(MainActivity.PlaceholderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int response = fragment.uploadFile(fragment.mCurrentPhotoPath);
        System.out.println("RES : " + response);
    }

}
