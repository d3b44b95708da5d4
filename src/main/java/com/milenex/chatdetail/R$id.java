package com.milenex.chatdetail;

public final class R$id {

    /**
     * Same value, 2131361804, as ScanActivityadView in the com.milenex.smarthologram R$id, so both
     * names resolve to one id.
     */
    public static int ScanActivityadView = 2131361804;
    public static int chat_image = 2131361960;
    public static int main_back = 2131362216;
    public static int webview = 2131362651;
}
