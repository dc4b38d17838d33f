// Stand-in for the ZBar scanner's Result: the scanned text.
package me.dm7.barcodescanner.zbar;

public class Result {

    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
