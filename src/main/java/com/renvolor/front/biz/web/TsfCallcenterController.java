/*
 * Serves the customer-center pages and JSON endpoints for FAQs, notices, one-to-one inquiries and
 * goods inquiries. The GET handlers fill a ModelAndView. Each list endpoint forces the site code
 * and turns the one-based page number into a zero-based index. It then sets the total count,
 * attaches the pageable to the request object, and returns that object as "paging" with the rows
 * as "dataList". The list, update and delete inquiry endpoints replace custNo with the session
 * customer's number before calling the service.
 */
package com.renvolor.front.biz.web;

import com.gagaframework.web.parameter.GagaMap;
import com.gagaframework.web.rest.server.GagaResponse;
import com.renvolor.core.support.env.TscConstants;
import com.renvolor.core.support.message.TscMessageByLocale;
import com.renvolor.front.biz.service.TsfCounselService;
import com.renvolor.front.biz.service.TsfFaqService;
import com.renvolor.front.biz.service.TsfNoticeService;
import com.renvolor.front.support.controller.TsfBaseController;
import com.renvolor.front.support.security.session.TsfSession;
import com.renvolor.persistence.TsfPageRequest;
import com.renvolor.persistence.domain.Counsel;
import com.renvolor.persistence.domain.Faq;
import com.renvolor.persistence.domain.Notice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * <pre>
 * NAME : TsfCallcenterController.java 
 * DESC : 고객센터 UI와 API를 제어하는 클래스 
 * </pre>
 */
@Controller
@RequestMapping(value = "/callcenter")
public class TsfCallcenterController extends TsfBaseController {

	/**
	 * Used only to log each built pageable at debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(TsfCallcenterController.class);
	
	/**
	 * Resolves the message keys sent back in success responses: SUCC_0001 for creates and updates,
	 * SUCC_0003 for deletes.
	 */
	@Autowired
    private TscMessageByLocale message;
	
	@Autowired
	private TsfFaqService faqService;
	
	@Autowired
	private TsfNoticeService noticeService;
	
	@Autowired
	private TsfCounselService counselService;
	
	
	/**
	 * 자주하는 질문 검색
	 * @return
	 */
	@GetMapping("/faq/form")
	public ModelAndView faqForm() {
		ModelAndView mav = new ModelAndView();
		// The FAQ list ranked by likes for the fixed site code, exposed to the view as
		// faqTop10List.
		mav.addObject("faqTop10List", faqService.getFaqLikesList( TscConstants.Site.STYLE24.value()));
		// The view name is resolved through the base class's getDeviceViewName, unlike the inquiry
		// forms below, which set a fixed name.
		mav.setViewName(super.getDeviceViewName("callcenter/FaqForm"));
		return mav;
	}
	
	/**
	 * 자주묻는질문 리스트
	 * @param faq
	 * @return
	 */
	@PostMapping("/faq/list")
	public @ResponseBody GagaMap getFaqList(@RequestBody Faq faq) {
		// Any site code sent by the client is replaced, so queries always run against this one
		// site.
		faq.setSiteCd(TscConstants.Site.STYLE24.value());
		
		GagaMap result = new GagaMap();
		
		// 페이징
		TsfPageRequest pageable = new TsfPageRequest(faq.getPageNo() > 0 ? faq.getPageNo()-1 : 0, faq.getPageSize(), faq.getPageUnit());
	    // The pageable above gets pageNo minus one, so page 3 becomes index 2, and a pageNo of 0
	    // or less becomes 0. The count runs on the same faq filter as the list.
	    pageable.setTotalCount(faqService.getFaqTotalCount(faq));
	    // The same request object carries the pageable into getFaqList and back out to the client.
	    faq.setPageable(pageable);
	    log.debug("pageable: {}", pageable);
	    // The whole request object, with its pageable and total count, is returned under "paging".
	    result.set("paging", faq);
	    
	    // 자주하는질문 목록 조회
	    result.set("dataList", faqService.getFaqList(faq));
	    
	    return result;
	}
	
	/**
	 * FAQ 조회수 증가
	 * @param faqSq
	 * @return
	 */
	@PostMapping("/faq/readcount/update/{faqSq}")
	public @ResponseBody GagaResponse updateFaqReadCount(@PathVariable Integer faqSq) {

		faqService.updateFaqReadCount(faqSq);
		// Replies with a plain success and no message text.
		return super.ok();
	}
	
	
	/**
	 * 공지사항 게시판
	 * @return
	 */
	@GetMapping("/notice/form")
	public ModelAndView noticeForm() {
		ModelAndView mav = new ModelAndView();
		// TODO 긴급공지 따로 조회하지 않음
		mav.setViewName(super.getDeviceViewName("callcenter/NoticeForm"));
		return mav;
	}
	
	/**
	 * 공지게시판 리스트
	 * @param notice
	 * @return
	 */
	@PostMapping("/notice/list")
	public @ResponseBody GagaMap getNoticeList(@RequestBody Notice notice) {
		// Same paging flow as the FAQ list, with the site code forced.
		notice.setSiteCd(TscConstants.Site.STYLE24.value());
		
		GagaMap result = new GagaMap();
		
		// 페이징
		TsfPageRequest pageable = new TsfPageRequest(notice.getPageNo() > 0 ? notice.getPageNo()-1 : 0, notice.getPageSize(), notice.getPageUnit());
	    pageable.setTotalCount(noticeService.getNoticeTotalCount(notice));
	    notice.setPageable(pageable);
	    log.debug("pageable: {}", pageable);
	    result.set("paging", notice);
	    
	    // 공지사항 일반목록 조회
	    result.set("dataList", noticeService.getNoticeList(notice));
	    
	    // 공지사항 긴급공지 조회
	    result.set("urgentList", noticeService.getUrgentNoticeList(notice));
	    
	    // Unlike the other lists, the result carries a third key, "urgentList", queried with the
	    // same paged notice object.
	    return result;
	}
	
	/**
	 * 공지사항 조회수 업데이트
	 * @param noticeSq
	 * @return
	 */
	@PostMapping("/notice/readcount/update/{noticeSq}")
	public @ResponseBody GagaResponse updateNoticeReadCount(@PathVariable Integer noticeSq) {
		noticeService.updateNoticeReadCount(noticeSq);
		return super.ok();
	}
	
	
	/**
	 * 1:1문의게시판
	 * @return
	 */
	@GetMapping("/onetoone/qna/form")
	public ModelAndView oneToOneQnaForm() {
		ModelAndView mav = new ModelAndView();
		// Inquiry counts for the page header come from the service with no arguments.
		mav.addObject("qnaCountInfo", counselService.getOneToOneQnaCountInfo());
		// A fixed view name, not passed through getDeviceViewName.
		mav.setViewName("customer/OneToOneQnaForm");
		return mav;
	}
	
	/**
	 * 1:1문의등록
	 * @param oneToOneQna
	 * @return
	 */
	@PostMapping("/onetoone/qna/create")
	public @ResponseBody GagaResponse createOneToOneQna(@RequestBody Counsel oneToOneQna) {
		// The request body goes to the service as received; this handler sets no custNo or site
		// code.
		counselService.createOneToOneQna(oneToOneQna);
		return super.ok(message.getMessage("SUCC_0001"));
	}
	
	/**
	 * 1:1문의 리스트
	 * @param counsel
	 * @return
	 */
	@PostMapping("/onetoone/qna/list")
	public @ResponseBody GagaMap getOneToOneQnaList(@RequestBody Counsel counsel) {
		// Scopes the list and its count to the logged-in customer; any custNo in the body is
		// overwritten.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		counsel.setSiteCd(TscConstants.Site.STYLE24.value());

		GagaMap result = new GagaMap();
		
		// 페이징
		TsfPageRequest pageable = new TsfPageRequest(counsel.getPageNo() > 0 ? counsel.getPageNo()-1 : 0, counsel.getPageSize(), counsel.getPageUnit());
	    // The count is taken after custNo and the site code are set, so it matches the rows
	    // returned below.
	    pageable.setTotalCount(counselService.getOneToOneQnaTotalCount(counsel));
	    counsel.setPageable(pageable);
	    log.debug("pageable: {}", pageable);
	    result.set("paging", counsel);
	    
	    // 1:1문의목록 조회
	    result.set("dataList", counselService.getOneToOneQnaList(counsel));
	    
	    return result;
	}

	/**
	 * 1:1문의 삭제
	 * @param counsel
	 * @return
	 */
	@PostMapping("/onetoone/qna/delete")
	public @ResponseBody GagaResponse deleteOneToOneQna(@RequestBody Counsel counsel) {
		// The session customer's number is written before the delete, so the service receives the
		// caller's custNo rather than one from the body.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		
		counselService.deleteOneToOneQna(counsel);
		
		return super.ok(message.getMessage("SUCC_0003"));
	}
	
	/**
	 * 1:1문의상세 화면
	 * @param counselSq
	 * @return
	 */
	@GetMapping("/onetoone/qna/detail/form/{counselSq}")
	public ModelAndView oneToOneQnaDetailForm(@PathVariable Integer counselSq) {
		ModelAndView mav = new ModelAndView();
		// The detail is looked up by the path counselSq alone.
		mav.addObject("qnaDetailInfo", counselService.getOneToOneQna(counselSq));
		mav.setViewName("customer/OneToOneQnaDetailForm");
		return mav;
	}
	
	/**
	 * 1:1문의 상세 내용 수정
	 * @param counsel
	 * @return
	 */
	@PostMapping("/onetoone/qna/update")
	public @ResponseBody GagaResponse updateOneToOneQna(@RequestBody Counsel counsel) {
		// As with delete, custNo comes from the session before the update.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		
		counselService.updateOneToOneQna(counsel);
		
		return super.ok(message.getMessage("SUCC_0001"));
	}
	
	 /**
	 * 1:1문의 상세 내용 - 이미지 삭제
	 * @param counsel
	 * @return
	 */
	@PostMapping("/onetoone/qna/image/delete")
	public @ResponseBody GagaResponse deleteOneToOneQnaImage(@RequestBody Counsel counsel) {
		// The image delete also carries the session custNo into the service.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		
		counselService.deleteOneToOneQnaImage(counsel);
		
		return super.ok(message.getMessage("SUCC_0003"));
	}
	
	
	/**
	 * 1:1 상품 문의등록
	 * @param oneToOneQna
	 * @return
	 */
	@PostMapping("/goods/qna/create")
	public @ResponseBody GagaResponse createGoodsQna(@RequestBody Counsel oneToOneQna) {
		// Like the one-to-one create, the body is passed on unchanged.
		counselService.createGoodsQna(oneToOneQna);
		return super.ok(message.getMessage("SUCC_0001"));
	}
	
	
	/**
	 * 1:1 상품문의 화면 (신규등록/리스트 조회)
	 * @return
	 */
	@GetMapping("/goods/qna/form")
	public ModelAndView goodsQnaForm() {
		ModelAndView mav = new ModelAndView();
		mav.addObject("qnaCountInfo", counselService.getGoodsQnaCountInfo());
		mav.setViewName("customer/GoodsQnaForm");
		return mav;
	}
	
	/**
	 * 1:1 상품 문의 리스트
	 * @param counsel
	 * @return
	 */
	@PostMapping("/goods/qna/list")
	public @ResponseBody GagaMap getGoodsQnaList(@RequestBody Counsel counsel) {
		// Same scoping as the one-to-one list: session custNo and fixed site code.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		counsel.setSiteCd(TscConstants.Site.STYLE24.value());

		GagaMap result = new GagaMap();
		
		// 페이징
		TsfPageRequest pageable = new TsfPageRequest(counsel.getPageNo() > 0 ? counsel.getPageNo()-1 : 0, counsel.getPageSize(), counsel.getPageUnit());
	    // The goods-inquiry total uses the same filtered counsel object as getGoodsQnaList.
	    pageable.setTotalCount(counselService.getGoodsQnaTotalCount(counsel));
	    counsel.setPageable(pageable);
	    log.debug("pageable: {}", pageable);
	    result.set("paging", counsel);
	    
	    // 상품문의목록 조회
	    result.set("dataList", counselService.getGoodsQnaList(counsel));
	    
	    return result;
	}
	
	
	/**
	 * 1:1문의 상품 삭제
	 * @param counsel
	 * @return
	 */
	@PostMapping("/goods/qna/delete")
	public @ResponseBody GagaResponse deleteGoodsQna(@RequestBody Counsel counsel) {
		// The session custNo replaces any client value before deleteGoodsQna.
		counsel.setCustNo(TsfSession.getInfo().getCustNo());
		
		counselService.deleteGoodsQna(counsel);
		
		return super.ok(message.getMessage("SUCC_0003"));
	}
	
	
}
