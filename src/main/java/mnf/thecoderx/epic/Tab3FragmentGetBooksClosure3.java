package mnf.thecoderx.epic;

class Tab3FragmentGetBooksClosure3 implements Runnable {
    private final Tab3Fragment.GetBooks getBooks;

    Tab3FragmentGetBooksClosure3(Tab3Fragment.GetBooks getBooks) {
        this.getBooks = getBooks;
    }

    @Override
    public void run() {
        Tab3Fragment.gb.Readxml();
    }
}
