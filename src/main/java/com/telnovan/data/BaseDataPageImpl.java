package com.telnovan.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 基础数据结构
 * 
 */
public class BaseDataPageImpl<T> extends BaseDataImpl {

	/**
	 * 数据集合
	 */
	@Expose(serialize = false)
	private List<T> list;

	/**
	 * 本次返回数据条数
	 */
	@Expose(serialize = false)
	private int page_size;

	/**
	 * 当前页数索引
	 */
	@Expose(serialize = false)
	private int page_num;

	/**
	 * 总记录数
	 */
	@Expose(serialize = false)
	private int total_record;

	/**
	 * 总页数
	 */
	@Expose(serialize = false)
	private int total_page;

	/**
	 * 获取记录
	 * 
	 * @return list
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * 获取当前页数索引
	 * 
	 * @return page_num
	 */
	public int getPageNumber() {
		return page_num;
	}

	/**
	 * 获取总记录数
	 * 
	 * @return total_record
	 */
	public int getTotalRecord() {
		return total_record;
	}

	/**
	 * 返回是否是第一页
	 * 
	 * @return true 第一页
	 */
	public boolean isFirstPage() {
		// Page numbering starts at 1, and an unset page_num of 0 also counts as the first page.
		return page_num <= 1;
	}

	/**
	 * 返回是否有下一页
	 * 
	 * @return true 有下一页
	 */
	public boolean hasNextPage() {
		// With total_page absent (0) this is always false. Page 2 of 3 gives true, page 3 of 3
		// gives false.
		return page_num < total_page;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setList(List<T> list) {
		this.list = list;
	}

	/**
	 * 设置总记录数量
	 * 
	 * @param total 总记录条数
	 */
	public void setTotalRecord(int total) {
		this.total_record = total;
	}

	/**
	 * 返回是否有记录
	 * 
	 * @return true 有记录
	 */
	public boolean hasRecord() {
		// Uses total_record rather than the list size, so an empty list with total_record 5 still
		// reports records.
		return total_record > 0;
	}

	@Override
	public boolean isSuccess() {
		// Any non-null list counts as success whatever the status, even an empty list from a
		// response with no status field.
		return list != null ? true : super.isSuccess();
	}

}
