/*
 * Builds the shop database stack: a DataSource bound to the shop.datasource properties, a MyBatis
 * SqlSessionFactory over it and a transaction manager over the same DataSource. @MapperScan turns
 * each interface under com.renvolor marked with ShopDs into a mapper backed by
 * shopSqlSessionFactory. Because the factory and shopTxnManager share one DataSource, mapper calls
 * inside methods annotated @Transactional("shopTxnManager") join that transaction.
 */
package com.renvolor.front.support.config;

import com.renvolor.core.support.annotation.ShopDs;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * <pre>
 * com.renvolor.front.support.config
 * TsfShopDataSourceConfig.java
 *
 * </pre>
 *
 * 쇼핑몰 데이터소스, MyBatis, 트랜잭션 매니저(shopTxnManager) 설정.
 * {@link ShopDs} 가 붙은 DAO 인터페이스를 이 데이터소스에 바인딩한다.
 */
@Configuration
@MapperScan(basePackages = "com.renvolor", annotationClass = ShopDs.class, sqlSessionFactoryRef = "shopSqlSessionFactory")
public class TsfShopDataSourceConfig {

	@Bean
	@ConfigurationProperties("shop.datasource")
	public DataSource shopDataSource() {
		// The builder returns a bare DataSource; @ConfigurationProperties then fills its
		// connection and pool settings from shop.datasource.
		return DataSourceBuilder.create().build();
	}

	@Bean
	public SqlSessionFactory shopSqlSessionFactory(@Qualifier("shopDataSource") DataSource dataSource) throws Exception {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath:mapper/*.xml"));
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Underscored column names map to camelCase properties, so a CUST_NO column fills
		// Counsel.custNo without a result map.
		configuration.setMapUnderscoreToCamelCase(true);
		factory.setConfiguration(configuration);
		return factory.getObject();
	}

	@Bean
	public DataSourceTransactionManager shopTxnManager(@Qualifier("shopDataSource") DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

}
