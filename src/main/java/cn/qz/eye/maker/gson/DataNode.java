package cn.qz.eye.maker.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of an editor grid. For a part: icon is the image placed on the face, log the thumbnail
 * shown in the grid, tips the scene it goes into, colorNode its own colour and dataNode the
 * sub-items placed with it. For a colour: colorNode/colorNodes the colour chosen and senceNode
 * the scenes it recolours.
 */
public class DataNode {
    private int type;
    private String log;
    private String icon;
    private int tips;
    private boolean edit;
    private boolean delete;
    private boolean deleteAdd;
    private boolean lock;
    private String preUrl;
    private String nextUrl;
    private List<Integer> colorNode;
    private List<List<Integer>> colorNodes;
    private List<Integer> senceNode;
    private ArrayList<DataNode> dataNode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public Boolean getEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setDeleteAdd(boolean deleteAdd) {
        this.deleteAdd = deleteAdd;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public List<Integer> getColorNode() {
        return colorNode;
    }

    public void setColorNode(List<Integer> colorNode) {
        this.colorNode = colorNode;
    }

    public List<List<Integer>> getColorNodes() {
        return colorNodes;
    }

    public void setColorNodes(List<List<Integer>> colorNodes) {
        this.colorNodes = colorNodes;
    }

    public List<Integer> getSenceNode() {
        return senceNode;
    }

    public void setSenceNode(List<Integer> senceNode) {
        this.senceNode = senceNode;
    }

    public ArrayList<DataNode> getDataNode() {
        return dataNode;
    }

    public void setDataNode(ArrayList<DataNode> dataNode) {
        this.dataNode = dataNode;
    }
}
