/*
 * Holds paging parameters for a query and turns a zero-based page index into row offsets, 1-based
 * row ranges and page-group numbers. It also renders an HTML pagination bar of anchor links. The
 * total row count must be set through setTotalCount before getTotalPage or getGeneratedPagination
 * give meaningful results. Until then the total page count is zero.
 */
package com.renvolor.persistence;

import java.io.Serializable;

import lombok.Data;

@Data
public class TsfPageRequest implements Serializable {
    /**
     * Zero-based page index as passed in. getPageNo exposes it 1-based, while offsets and grouping
     * use this raw value.
     */
    private final int pageNo;
    private final int pageSize;
    /**
     * Number of page links shown per group in the pagination bar; the two-argument constructor
     * sets it to 10.
     */
    private final int pageUnit;
    private int totalCount= 0;
    public TsfPageRequest(int pageNo, int pageSize) {
        this(pageNo,pageSize,10);
    }
    public TsfPageRequest(int pageNo, int pageSize, int pageUnit){
        if (pageNo < 0) {
            throw new IllegalArgumentException("Current page index must not be less than zero!");
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must not be less than one!");
        }
        if (pageUnit < 1) {
            throw new IllegalArgumentException("Page unit must not be less than one!");
        }
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.pageUnit = pageUnit;
    }

    /**
     * Get current page no (1-based).
     *
     * @return current page no
     */
    public int getPageNo() {
        return pageNo + 1;
    }

    /**
     * getOffset
     *
     * @return offset of current page size
     */
    public int getOffset() {
        // Rows to skip before this page: pageNo 2 with pageSize 20 gives 40.
        return pageNo * pageSize;
    }

    public int getStartRow() {
        // First row of the page counted from 1: pageNo 2 with pageSize 20 gives 41.
        return pageNo * pageSize + 1;
    }

    public int getEndRow() {
        // Last row of the page counted from 1: 40 + 20 gives 60.
        return getOffset() + pageSize;
    }

    public int getPageGroup(){
        // Uses the zero-based index, so with pageUnit 10 indexes 0 to 9 (pages 1 to 10) fall in
        // group 1 and index 12 falls in group 2.
        return (pageNo / pageUnit) + 1;
    }

    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }

    public int getTotalPage(){
        // Ceiling division: 45 rows at pageSize 20 gives 2, and the remainder of 5 adds a third
        // page. A count of zero gives zero pages.
        int retVal = (totalCount/pageSize);
        if((totalCount%pageSize) > 0) retVal++;
        return retVal;
    }

    public String getGeneratedPagination(){

        // First page number of the current group: group 2 with pageUnit 10 starts at 11.
        int firstCount = (((getPageGroup() -1) * pageUnit ) + 1);
        int loopCount = firstCount + pageUnit;
        // Caps the exclusive loop bound just past the last page, so with 15 total pages group 2
        // lists pages 11 to 15.
        if(loopCount > getTotalPage()) loopCount = getTotalPage()+1;

        StringBuffer pageTag = new StringBuffer();
        if(getPageNo() == 1){
            pageTag.append("<a href=\"#\" class=\"icon first\" alt=\"처음 페이지\">처음 페이지</a>\n");
        }else{
            pageTag.append("<a href=\"#pageNo=1\" class=\"icon first\" alt=\"처음 페이지\">처음 페이지</a>\n");
        }
        if (getPageGroup() == 1){
            pageTag.append("<a href=\"#\" class=\"icon prev\" alt=\"이전페이지\">이전 페이지</a>\n");
        }else{
            // The previous link jumps to the last page of the preceding group, for example page 10
            // from group 2 with pageUnit 10.
            pageTag.append("<a href=\"#pageNo=").append((getPageGroup() -1) * pageUnit).append("\" class=\"icon prev\" alt=\"이전페이지\">이전 페이지</a>\n");
        }
        for(int i = firstCount; i < loopCount; i++){
            if(getPageNo() == i){
                pageTag.append("<a class=\"num on\" href=\"#\">").append(i).append("</a>\n");
            }else{
                pageTag.append("<a class=\"num\" href=\"#pageNo=").append(i).append("\">").append(i).append("</a>\n");
            }
        }
        if(!(loopCount > getTotalPage()+1)) {
            // On the last page or in the final group, the next link points to the current page and
            // the last link to the last page.
            if(getPageNo() == getTotalPage() || getTotalPage() <= (getPageGroup() * pageUnit)){
                pageTag.append("<a href=\"#pageNo=").append(getPageNo()).append("\" class=\"icon next\" alt=\"다음 페이지\">다음 페이지</a>\n");
                pageTag.append("<a href=\"#pageNo=").append(getTotalPage()).append("\" class=\"icon last\" alt=\"마지막 페이지\">마지막 페이지</a>\n");
            }else{
                // The next link jumps to the first page of the following group, for example page
                // 21 from group 2 with pageUnit 10.
                pageTag.append("<a href=\"#pageNo=").append((getPageGroup() * pageUnit) + 1).append("\" class=\"icon next\" alt=\"다음 페이지\">다음 페이지</a>\n");
                pageTag.append("<a href=\"#pageNo=").append(getTotalPage()).append("\" class=\"icon last\" alt=\"마지막 페이지\">마지막 페이지</a>\n");
            }
        }
        return pageTag.toString();
    }
    @Override
    public String toString() {
        return String.format("Page request [pageNo: %d, pageSize %d, pageUnit %d]", getPageNo(), pageSize, pageUnit);
    }
}
