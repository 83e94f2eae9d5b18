/*
 * Fetches a page of PS link data on the IO dispatcher and hands each delivered result to observers
 * through one LiveData.
 */
package com.transsion.commercialization.pslink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.transsion.ad.ps.PSDistributionRequestManager
import com.transsion.ad.ps.model.PsLinkDto
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class PsLinkViewModel : ViewModel() {
    /**
     * Keeps only the latest DTO, and several posts made before the main thread runs can merge into
     * the last one.
     */
    val psLinkLiveData = MutableLiveData<PsLinkDto>()

    /**
     * Callers must always pass scene, and the defaults request the first page of ten.
     */
    fun getPsLinkList(
        pageIndex: Int = 0, retry: Boolean = false,
        pageSize: Int = 10, scene: String,
        pushModel: String = ""
    ) {
        viewModelScope.launch {
            // The request runs off the main thread; results are posted back to the LiveData.
            withContext(Dispatchers.IO) {
                // The callback uses postValue because it can run on a background thread.
                PSDistributionRequestManager.requestPsLinkList(
                    pageIndex,
                    retry,
                    pageSize,
                    scene,
                    pushModel
                ) { dto ->
                    psLinkLiveData.postValue(dto)
                }
            }
        }
    }

    companion object
}
