/*
 * Supplies the pieces of a product's match list. Each property getter builds a new object on every
 * read, so the labels, use cases and header factory are never kept between calls.
 */
package app.core.feature.matches.recommendations.presentation

import app.appinfo.Product
import app.matches.ui.HeaderViewFactory
import matches.header.HeaderConfig
import recommendations.app.RecommendationsComponent

/**
 * The [AnswerUseCaseMapper] that a product registers for its match list.
 */
class AnswerUseCaseMapperFactory(private val product: Product) : AnswerUseCaseMapper {

    override val labels: AnswerSuccessFilter
        get() = MatchLabels()

    override val useCases: MatchUseCases
        get() = MatchUseCases(product.getComponent(RecommendationsComponent::class.java))

    override val viewAttacher: HeaderViewFactory
        get() = HeaderViewFactory(HeaderConfig())
}
