/*
 * Loads and saves the two formula combinations of one novel through NovelRequestManager and
 * reports back to a FormulaCombinationView. loadFormulaCombinations must run first, since it
 * stores the novelId that saveFormulaCombinations sends; otherwise the id is 0. The screen fills
 * in the first and second variable ids and combinations through the setters.
 * saveFormulaCombinations turns them into a request list with exactly two entries, first then
 * second. Both network callbacks touch the view only while isActivityExist() is true.
 */
package com.solrino.novel.write.story.value;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataFormulaCombinationList;
import com.solrino.novel.network.data.DataFormulaCombinationReceive;
import com.solrino.novel.network.data.DataFormulaCombinationRequest;
import com.solrino.novel.network.response.ResponseFormulaCombinationList;

import java.util.ArrayList;
import java.util.List;

public class FormulaCombinationPresenter extends BasePresenter<FormulaCombinationView> {
    private long novelId;
    private String firstVariableIds;
    /**
     * Created lazily with type 1 by getFirstCombination when nothing was set; secondCombination
     * gets type 2 the same way.
     */
    private DataFormulaCombinationReceive firstCombination;
    private DataFormulaCombinationReceive secondCombination;
    private String secondVariableIds;

    public void loadFormulaCombinations(long novelId){
        this.novelId = novelId;
        NovelRequestManager.getInstance().getFormulaCombinationList(getUI().getPageName(), novelId, new ResponseCallback<ResponseFormulaCombinationList>(){

            @Override
            public void completed(ResponseFormulaCombinationList data) {
                // The reply is dropped when the screen is gone or the reply is null, and a reply
                // with no inner data likewise leaves the view untouched.
                if(isActivityExist() && data != null){
                    DataFormulaCombinationList combinationList = data.getData();
                    if(combinationList != null){
                        getUI().showFormulaCombinations(combinationList.getFormulaCombinationResps());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Builds one request per combination, copying backPic, isShow and type from each combination
     * and pairing it with the matching variable id string. Because the getters create default
     * combinations on demand, saving before any setter call still sends two entries typed 1 and 2,
     * with null variable ids.
     */
    public void saveFormulaCombinations(){
        DataFormulaCombinationList combinationList = new DataFormulaCombinationList();
        List<DataFormulaCombinationRequest> combinations = new ArrayList<>();
        DataFormulaCombinationRequest combinationRequest = new DataFormulaCombinationRequest();
        combinationRequest.setVariableIds(getFirstVariableIds());
        combinationRequest.setBackPic(getFirstCombination().getBackPic());
        combinationRequest.setIsShow(getFirstCombination().getIsShow());
        combinationRequest.setType(getFirstCombination().getType());
        combinations.add(combinationRequest);
        DataFormulaCombinationRequest combinationRequest2 = new DataFormulaCombinationRequest();
        combinationRequest2.setVariableIds(getSecondVariableIds());
        combinationRequest2.setBackPic(getSecondCombination().getBackPic());
        combinationRequest2.setIsShow(getSecondCombination().getIsShow());
        combinationRequest2.setType(getSecondCombination().getType());
        combinations.add(combinationRequest2);
        combinationList.setNovelId(novelId);
        combinationList.setFormulaCombinationReqs(combinations);
        NovelRequestManager.getInstance().submitFormulaCombination(getUI().getPageName(), combinationList, new ResponseCallback<ResponseNoData>(){

            @Override
            public void completed(ResponseNoData data) {
                // Success is reported only for a non-null reply whose isSuccess is true.
                if(isActivityExist() && data != null && data.isSuccess()){
                    getUI().onSaveSuccess();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if(isActivityExist()){
                    // A failed call shows the save-failed toast, while a reply that arrives but is
                    // not successful shows nothing.
                    getUI().showToast(R.string.story_save_content_fail);
                }
            }
        });
    }

    /**
     * Never returns null: a missing combination is created with type 1 and kept, so later edits to
     * the returned object go into the saved request.
     */
    public DataFormulaCombinationReceive getFirstCombination() {
        if(firstCombination ==null){
            firstCombination = new DataFormulaCombinationReceive();
            firstCombination.setType(1);
        }
        return firstCombination;
    }

    /**
     * Replaces the whole combination, including its type; save sends whatever type the given
     * object carries.
     */
    public void setFirstCombination(DataFormulaCombinationReceive firstCombination) {
        this.firstCombination = firstCombination;
    }

    /**
     * Same as getFirstCombination, but defaults to type 2.
     */
    public DataFormulaCombinationReceive getSecondCombination() {
        if(secondCombination == null){
            secondCombination = new DataFormulaCombinationReceive();
            secondCombination.setType(2);
        }
        return secondCombination;
    }

    public void setSecondCombination(DataFormulaCombinationReceive secondCombination) {
        this.secondCombination = secondCombination;
    }

    public String getFirstVariableIds() {
        return firstVariableIds;
    }

    public void setFirstVariableIds(String firstVariableIds) {
        this.firstVariableIds = firstVariableIds;
    }

    public String getSecondVariableIds() {
        return secondVariableIds;
    }

    public void setSecondVariableIds(String secondVariableIds) {
        this.secondVariableIds = secondVariableIds;
    }
}
