package survey.submit

import d.a.s

interface SubmitSurveyUseCase {

    /**
     * Results are either Success with a DTO or Error with an optional reason.
     */
    fun submit(submitSurveyDTO: SubmitDTO): s<SubmitResult>
}
