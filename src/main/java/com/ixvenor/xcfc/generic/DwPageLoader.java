package com.ixvenor.xcfc.generic;

/**
 * 列表分页：记录已加载的页数（offset，请求页码为 offset + 1）和最近一次的条数，
 * 判断是否还有下一页。每页 10 条，与各列表请求的 pageSize 一致。
 */
public class DwPageLoader {

    public static final int PAGE_SIZE = 10;

    private int offset = 0;
    private int currSize = 0;

    /**
     * 已加载的页数，下一次请求的页码为 getOffset() + 1。
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 加载完一页后调用，下一次请求下一页。
     */
    public void incOffset() {
        offset++;
    }

    /**
     * 记录刚收到的条数：有的调用方传本页条数，有的传列表累计条数。
     */
    public void setCurrSize(int currSize) {
        this.currSize = currSize;
    }

    /**
     * 刚加载的一页是满页（本页条数或累计条数是 PAGE_SIZE 的整倍数且不为 0）时才可能还有下一页。
     */
    public boolean hasNextPage() {
        return currSize > 0 && currSize % PAGE_SIZE == 0;
    }

    /**
     * 在 incOffset 之后判断：刚加载的是第一页。
     */
    public boolean isFirstUsed() {
        return offset == 1;
    }

}
