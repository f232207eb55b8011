package kale.adapter;

// 一份假的R文件
public final class R {
    private R(){}

    public static final class id {

        private id() {
        }

        public final static int item_type = 0x7f0a0155;

        public final static int tag_item = 0x7f0a0298;
    }
}
