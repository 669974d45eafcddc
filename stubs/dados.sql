-- Example data of the database "loja" of the SQL Server stand-in (loaded after the schema).
insert into nUsuario values (1, 'GERENTE', 'acme2026'), (2, 'CAIXA GERAL', 'caixa2026');
insert into nlicenca values (1, 'LOJA EXEMPLO LTDA');
insert into nCliente values (1, 'MARIA DA SILVA ME', 'MERCADINHO DA MARIA', 'RUA DAS FLORES', '100', 'LOJA 2', '1133334444', 'mercadinho.example', 'maria@mercadinho.example');
insert into nvendas values (1, current_timestamp, 150.00, 1, 'F');
insert into nc_receber values ('R-1', 'MARIA DA SILVA ME', 1, current_date, 75.50, 'DINHEIRO', null, 1, current_timestamp, 'X', 1, 1, current_timestamp);
insert into nFornecedor values (1, 'DISTRIBUIDORA CENTRAL LTDA', 'DISTRIBUIDORA CENTRAL', 'AV. BRASIL, 500', '1155556666', 'central.example', 'vendas@central.example', 'S');
insert into nN_fiscal values (1, 1, current_timestamp, 980.00, '1');
insert into nc_pagar (empresa, referencia, cedenteprincipal, nomecedente, vencimento, valor, lancamento) values (1, 'NF-1', 1, 'DISTRIBUIDORA CENTRAL', current_date, 490.00, 'BOLETO');
insert into nproduto values (1, 'ARROZ 5KG', 3, 24.90, 10, 18.00), (2, 'FEIJAO 1KG', 40, 8.50, 10, 6.00);
insert into nPEDIDO values (10, 'M', 'ABERTA', 0);
insert into nplanodecontas values ('3.1.01', 'ENERGIA ELETRICA', 'S', 'N');
insert into npagamentos values (1, 'DINHEIRO', 'S');
