package mnf.thecoderx.epic;

import android.widget.Toast;

class Tab3FragmentGetBooksClosure4 implements Runnable {
    private final Tab3Fragment.GetBooks getBooks;

    Tab3FragmentGetBooksClosure4(Tab3Fragment.GetBooks getBooks) {
        this.getBooks = getBooks;
    }

    @Override
    public void run() {
        Toast.makeText(getBooks.fragment.getActivity(), "الرجاء التأكد من اتصالك بالانترنت لتحميل قائمة الكتب الاخرى", Toast.LENGTH_SHORT).show();
    }
}
