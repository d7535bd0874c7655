package cn.qz.eye.maker.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * A tab of parts as its config asset holds it (JSON read with Gson).
 */
public class ConfigImageFromData {
    private boolean delete;
    private List<ItemsBean> items;

    public static ConfigImageFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigImageFromData.class);
    }

    public boolean isDelete() {
        return delete;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String icon;
        private String log;
        private int tips;
        private List<Integer> color;
        /** true or "true" locks the part until an ad is watched. */
        private Object islock;
        private List<ItemBean> item;

        public String getIcon() {
            return icon;
        }

        public String getLog() {
            return log;
        }

        public int getTips() {
            return tips;
        }

        public List<Integer> getColor() {
            return color;
        }

        public Object getIslock() {
            return islock;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        /** A sub-item placed with its part, in a scene of its own. */
        public static class ItemBean {
            private String icon;
            private int tips;
            private boolean edit;

            public String getIcon() {
                return icon;
            }

            public int getTips() {
                return tips;
            }

            public boolean isEdit() {
                return edit;
            }
        }
    }
}
